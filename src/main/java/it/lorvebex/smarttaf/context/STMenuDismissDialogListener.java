package it.lorvebex.smarttaf.context;

import android.content.DialogInterface;

import it.lorvebex.smarttaf.STApplication;

/**
 * Dialog button that closes the first-use dialog and marks the province dialog as shown.
 */
class STMenuDismissDialogListener implements DialogInterface.OnClickListener {
	final STMenu menu;
	
	STMenuDismissDialogListener(STMenu menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		((STApplication)menu.getApplication()).setProvinceDialogShown(true);
		// The dialog is removed, not just dismissed, so it is rebuilt if shown again.
		menu.removeDialog(STMenu.FIRST_USE_DIALOG);
	}
}
