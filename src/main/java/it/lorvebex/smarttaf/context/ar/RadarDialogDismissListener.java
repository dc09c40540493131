/*
 * Cancel listener that finishes the radar activity, the same effect as RadarDialogCancelListener,
 * whenever the dialog it is attached to is cancelled.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

class RadarDialogDismissListener implements DialogInterface.OnCancelListener {
    final RadarActivity activity;

    RadarDialogDismissListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
