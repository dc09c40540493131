/*
 * Button listener for the download progress dialog that cancels the TafDownloadTask, interrupting
 * its background thread, and so stops the import loop.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class CancelButtonListener implements android.content.DialogInterface.OnClickListener {
    final TafDownloadTask task;

    public CancelButtonListener(TafDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        task.cancel(true);
    }
}
