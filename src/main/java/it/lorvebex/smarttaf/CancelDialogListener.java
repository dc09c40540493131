/*
 * Cancels the clicked dialog, which also fires that dialog's cancel listener, if one is set.
 */
package it.lorvebex.smarttaf;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
