/*
 * Click handler for the download error dialog's OK button; it does nothing itself, and the dialog
 * is closed by the default button behaviour.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DownloadOkListener implements DialogInterface.OnClickListener {

    final TafDownloadTask task;

    public DownloadOkListener(TafDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
