/*
 * Dialog cancel listener that cancels the TafDownloadTask, interrupting its background thread,
 * when the progress dialog is dismissed by a cancel.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

    final TafDownloadTask task;

    public TaskCancelListener(TafDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
