/*
 * Negative-button handler for the update-or-delete dialog with an empty body, so cancelling
 * neither downloads nor deletes anything.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DownloadOrDeleteCancelListener implements DialogInterface.OnClickListener {
    
    final DownloadOrDeleteDialog dialog;
        
    DownloadOrDeleteCancelListener(DownloadOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //il dialog va chiuso da solo
    }

}
