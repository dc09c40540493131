/*
 * Negative-button handler for the download confirmation whose body is intentionally empty, so
 * cancelling starts no download at all.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    
    final DownloadConfirmDialog dialog;
        
    DownloadCancelListener(DownloadConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //il dialog va chiuso da solo
    }

}
