/*
 * Button handler that cancels the dialog it belongs to, whichever button index fires.
 */
package it.lorvebex.smarttaf;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
