/*
 * Offers three choices for a province that has already been downloaded: delete, which opens a
 * confirmation dialog; update, which starts a new download; or cancel. The constructor stores the
 * calling fragment as the target fragment, together with the province name and the formatted last
 * update date. Both strings are saved to the bundle, so that after a recreation through the
 * no-argument constructor onCreateDialog can restore all three values.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import it.lorvebex.smarttaf.StringRes;

public class DownloadOrDeleteDialog extends DialogFragment {
    
    DownloadFragment fragment;
    String provinceName;
    String updateDate;
    
    /**
     * Used by the fragment manager to restore the dialog after a recreation.
     */
    public DownloadOrDeleteDialog() {
    }
    
    public DownloadOrDeleteDialog(DownloadFragment fragment, String provincia, String data) {
        super();
        this.fragment = fragment;
        this.provinceName = provincia;
        this.updateDate = data;
        setTargetFragment(fragment, 0);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DownloadFragment.nameKey, provinceName);
        // The formatted date is stored under the fragment's code key, so onCreateDialog must read
        // it back with that same key.
        outState.putString(DownloadFragment.codeKey, updateDate);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragment = (DownloadFragment) getTargetFragment();
            provinceName = savedInstanceState.getString(DownloadFragment.nameKey);
            updateDate = savedInstanceState.getString(DownloadFragment.codeKey);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setIcon(android.R.drawable.stat_sys_download);
        builder.setTitle(String.format(getString(StringRes.taf_download_or_delete_dialog_title), this.provinceName));
        // The title is formatted with the province name and the message with the last update date.
        builder.setMessage(String.format(getString(StringRes.taf_download_or_delete_dialog_message), this.updateDate));
        
        builder.setNeutralButton(StringRes.taf_download_or_delete_dialog_button_delete, 
                new DeleteButtonListener(this));
        builder.setPositiveButton(StringRes.taf_download_or_delete_dialog_button_update, 
                new UpdateButtonListener(this));
        builder.setNegativeButton(StringRes.taf_download_or_delete_dialog_button_cancel, 
                new DownloadOrDeleteCancelListener(this));
        
        return builder.create();
    }
    
}
