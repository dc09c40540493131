/*
 * OK handler for the radar's orientation dialog: it records in the application that the AR dialog
 * has been shown, then removes the dialog.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.DialogInterface;

import it.lorvebex.smarttaf.STApplication;

class RadarDialogOkListener implements DialogInterface.OnClickListener {
    final RadarActivity activity;

    RadarDialogOkListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((STApplication) activity.getApplication()).markArDialogShown();
        // removeDialog drops the managed dialog and its saved state rather than only hiding it.
        activity.removeDialog(RadarActivity.DIALOG_ORIENTATION_ID);
    }
}
