package it.lorvebex.smarttaf.context.download_taf;

import android.content.DialogInterface;

/**
 * Cancel button: empty on purpose, since the AlertDialog dismisses itself on any click.
 */
class CancelButtonListener2 implements DialogInterface.OnClickListener {
    
    final DownloadOrDeleteDialog dialog;
        
    CancelButtonListener2(DownloadOrDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        //il dialog va chiuso da solo
    }

}
