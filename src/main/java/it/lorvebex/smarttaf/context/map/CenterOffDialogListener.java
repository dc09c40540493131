/*
 * Cancel listener given to the GPS progress dialog; cancelling turns off device-centering and
 * stops location tracking.
 */
package it.lorvebex.smarttaf.context.map;

import android.content.DialogInterface;

class CenterOffDialogListener implements DialogInterface.OnCancelListener {

	final MapActivity activity;

	CenterOffDialogListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setCenterOnDevice(false);
	}
}
