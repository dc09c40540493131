/*
 * Shows an alert that asks the user to confirm deleting one province, and on confirm calls back
 * into the download fragment that opened it. The constructor stores the fragment and the province
 * name and registers the fragment as the target fragment. After a recreation the framework builds
 * the dialog with the no-argument constructor, so onCreateDialog gets the fragment back from the
 * target and the name back from the saved bundle.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.lorvebex.smarttaf.StringRes;

public class DeleteConfirmDialog extends DialogFragment {
    
     String provinceName;
     DownloadFragment fragment;
    
    /**
     * Used by the fragment manager to restore the dialog after a recreation.
     */
    public DeleteConfirmDialog() {
    }
    
    public DeleteConfirmDialog(DownloadFragment fragment, String provincia) {
        super();
        this.fragment = fragment;
        this.provinceName = provincia;
        setTargetFragment(fragment, 0);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DownloadFragment.nameKey, provinceName);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragment = (DownloadFragment) getTargetFragment();
            provinceName = savedInstanceState.getString(DownloadFragment.nameKey);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setIcon(android.R.drawable.stat_sys_download);
        // The title and message resources are format strings, and each is filled with the province
        // name.
        builder.setTitle(String.format(getString(StringRes.taf_delete_confirm_dialog_title), this.provinceName));
        builder.setMessage(String.format(getString(StringRes.taf_delete_confirm_dialog_message), this.provinceName));
        
        builder.setPositiveButton(StringRes.taf_delete_confirm_dialog_button_confirm, 
                new DeleteConfirmListener(this));
        builder.setNegativeButton(StringRes.taf_delete_confirm_dialog_button_cancel, 
                new DeleteCancelListener(this));
        
        return builder.create();
    }
    
}
