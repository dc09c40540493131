package it.lorvebex.smarttaf.context.download_taf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.lorvebex.smarttaf.StringRes;

/**
 * Shown for provinces never downloaded. Confirming starts the TAF download through the fragment.
 */
class DownloadConfirmDialog extends DialogFragment {
    
    final DownloadFragment fragment;
    String provinceName;
    
    public DownloadConfirmDialog(DownloadFragment fragment, String provincia) {
        super();
        this.fragment = fragment;
        this.provinceName = provincia;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setIcon(android.R.drawable.stat_sys_download);
        // Both strings format the province name, so the resources must each contain a placeholder
        // for it.
        builder.setTitle(String.format(getString(StringRes.taf_download_dialog_title), this.provinceName));
        builder.setMessage(String.format(getString(StringRes.taf_download_dialog_message), this.provinceName));
        
        builder.setPositiveButton(StringRes.taf_download_dialog_button_download, 
                new DownloadConfirmListener(this));
        builder.setNegativeButton(StringRes.taf_download_dialog_button_cancel, 
                new DownloadCancelListener(this));
        
        return builder.create();
    }
    
}
