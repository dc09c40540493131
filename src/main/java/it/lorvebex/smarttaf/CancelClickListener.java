/*
 * Click handler that cancels its dialog on any click; the id argument is ignored.
 */
package it.lorvebex.smarttaf;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();	
	}
}
