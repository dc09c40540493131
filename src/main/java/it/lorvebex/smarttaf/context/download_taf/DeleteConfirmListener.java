/*
 * Runs the deletion when the confirm button is pressed by calling the download fragment held by
 * the confirmation dialog, which starts the background delete task.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    
    final DeleteConfirmDialog dialog;
    
    DeleteConfirmListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.fragment.deleteProvince();
    }
}
