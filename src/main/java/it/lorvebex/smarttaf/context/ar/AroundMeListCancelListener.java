package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

/**
 * Finishes the given AroundMeListActivity when its dialog is canceled.
 */
class AroundMeListCancelListener implements DialogInterface.OnCancelListener 
{
	final AroundMeListActivity activity;
	
	AroundMeListCancelListener(AroundMeListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Closes the activity when the dialog is canceled.
		activity.finish();
	}
}
