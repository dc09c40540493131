/*
 * Handles the update button of the update-or-delete dialog by starting a fresh download through
 * the same fragment call that the first-time download confirmation uses.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class UpdateButtonListener implements DialogInterface.OnClickListener {
    
    final DownloadOrDeleteDialog dialog;
    
    UpdateButtonListener(DownloadOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //scarica il TAF della provincia
        dialog.fragment.startDownload();
    }
}
