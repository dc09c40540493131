/*
 * Click listener for the menu grid's bottom button; each click starts STMenu on top of the grid
 * activity, which stays open.
 */
package it.lorvebex.smarttaf.context;

import android.content.Intent;
import android.view.View;

class MenuGridButtonListener implements View.OnClickListener {
	final _MenuGridActivity activity;
	
	MenuGridButtonListener(_MenuGridActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, STMenu.class);
		activity.startActivity(intent);
	}
}
