package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

/**
 * Finishes the given ARActivity when its dialog is canceled.
 */
class ARActivityDialogCancelListener implements DialogInterface.OnCancelListener 
{
	final ARActivity activity;
	
	ARActivityDialogCancelListener(ARActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Closes the activity when the dialog is canceled.
		activity.finish();
	}
}
