/*
 * Closes the radar activity when its dialog is cancelled, for example by the back key, so the
 * screen is not left behind it.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

class RadarDialogCancelListener implements DialogInterface.OnCancelListener {
    final RadarActivity activity;

    RadarDialogCancelListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
