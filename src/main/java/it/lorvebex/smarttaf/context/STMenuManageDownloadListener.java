/*
 * Dialog button handler for the first-use dialog that records in the application that the province
 * dialog was shown, discards that dialog and then starts ManageTAFActivity on top of STMenu.
 */
package it.lorvebex.smarttaf.context;

import android.content.DialogInterface;
import android.content.Intent;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.context.download_taf.ManageTAFActivity;

class STMenuManageDownloadListener implements DialogInterface.OnClickListener {
	final STMenu menu;
	
	STMenuManageDownloadListener(STMenu menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		((STApplication)menu.getApplication()).setProvinceDialogShown(true);
		// removeDialog drops the cached first-use dialog, so a later showDialog builds it again.
		menu.removeDialog(STMenu.FIRST_USE_DIALOG);
		Intent intent = new Intent(menu, ManageTAFActivity.class);
		menu.startActivity(intent);
	}
}
