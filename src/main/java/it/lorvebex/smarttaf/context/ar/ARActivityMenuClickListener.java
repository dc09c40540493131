/*
 * Routes a click on whatever view this is attached to into opening the options menu of the held
 * ARActivity.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

class ARActivityMenuClickListener implements View.OnClickListener 
{
	final ARActivity activity;
	
	ARActivityMenuClickListener(ARActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.openOptionsMenu();
	}
}
