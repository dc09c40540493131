/*
 * Handles the delete button of the update-or-delete dialog by opening a second dialog that asks to
 * confirm deleting the same province, built from that dialog's fragment and province name.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DeleteButtonListener implements DialogInterface.OnClickListener {
    
    final DownloadOrDeleteDialog dialog;
    
    DeleteButtonListener(DownloadOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //apri il dialog di cancellazione
        new DeleteConfirmDialog(this.dialog.fragment, this.dialog.provinceName).show(
                this.dialog.getFragmentManager(), "deleteconfirm");
    }
}
