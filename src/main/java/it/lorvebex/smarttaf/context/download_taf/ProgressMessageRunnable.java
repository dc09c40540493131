/*
 * Runnable executed on the UI thread after the old rows are deleted: it puts the formatted
 * province progress message into the task's progress dialog and turns the dialog from
 * indeterminate to determinate.
 */
package it.lorvebex.smarttaf.context.download_taf;

import it.lorvebex.smarttaf.StringRes;

class ProgressMessageRunnable implements Runnable {
    final TafDownloadTask task;

    public ProgressMessageRunnable(TafDownloadTask task) {
        this.task = task;
    }

    public void run() {
        // The task's province code fills the placeholder of the localized message format.
        String message =
                String.format(
                        task.activity.getString(StringRes.provincia_download_progress_progress_message),
                        task.provinceCode);

        task.progressDialog.setMessage(message);
        task.progressDialog.setIndeterminate(false);
    }
}
