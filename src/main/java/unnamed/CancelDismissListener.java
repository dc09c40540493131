/*
 * Handles the progress dialog being cancelled, for example by the back key, by calling
 * cancel(true) on its PdfDownloadTask.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
	
	final PdfDownloadTask task;
	
	CancelDismissListener(PdfDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
