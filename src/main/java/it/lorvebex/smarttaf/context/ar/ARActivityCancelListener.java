/*
 * Finishes the given ARActivity as soon as a dialog using this listener is canceled, so the screen
 * closes along with it.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

class ARActivityCancelListener implements DialogInterface.OnCancelListener 
{
	final ARActivity activity;
	
	ARActivityCancelListener(ARActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{			
		activity.finish();
	}		
}
