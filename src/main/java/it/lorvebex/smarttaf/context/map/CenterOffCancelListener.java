/*
 * Turns off device-centering when its dialog is cancelled, which stops location updates and clears
 * the device marker.
 */
package it.lorvebex.smarttaf.context.map;

import android.content.DialogInterface;

class CenterOffCancelListener implements DialogInterface.OnCancelListener {

	final MapActivity activity;

	CenterOffCancelListener(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setCenterOnDevice(false);
	}
}
