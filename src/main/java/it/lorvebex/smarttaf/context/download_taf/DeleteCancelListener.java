/*
 * Negative-button handler for the delete confirmation whose body is intentionally empty, so
 * cancelling leaves every stored province untouched.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    
    final DeleteConfirmDialog dialog;
        
    DeleteCancelListener(DeleteConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //il dialog va chiuso da solo
    }

}
