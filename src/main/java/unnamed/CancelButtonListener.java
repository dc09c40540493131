/*
 * Progress-dialog button listener that cancels its PdfDownloadTask with cancel(true), allowing the
 * background thread to be interrupted.
 */
package unnamed;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
	
	final PdfDownloadTask task;
	
	CancelButtonListener(PdfDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancel(true);
	}
	
}
