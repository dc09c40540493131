/*
 * Starts the download when the confirm button is pressed by calling the fragment held by the
 * confirmation dialog, which builds and runs the download task.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    
    final DownloadConfirmDialog dialog;
    
    DownloadConfirmListener(DownloadConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.fragment.startDownload();
    }
}
