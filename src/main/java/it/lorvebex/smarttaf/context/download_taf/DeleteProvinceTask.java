/*
 * Deletes one province's stored data off the main thread while a modal progress dialog covers the
 * screen. onPreExecute shows an indeterminate spinner. doInBackground then issues a content
 * resolver delete whose argument is the fragment's selected province code, and onPostExecute
 * dismisses the spinner.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import it.lorvebex.smarttaf.db.FiducialiContract;

class DeleteProvinceTask extends AsyncTask<Void, Void, Void> {
    
    ProgressDialog progressDialog;
    final DownloadFragment fragment;
    
    DeleteProvinceTask(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        progressDialog = new ProgressDialog(this.fragment.getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Attendi un attimo...");
        // Not cancellable, so the user cannot dismiss the spinner while the delete is still
        // running.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        //cancella i dati della provincia codice
        fragment.getActivity().getContentResolver().delete(FiducialiContract.CONTENT_URI, null, new String[]{this.fragment.selectedCode});
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteFinished(result);
    }
    
    /**
     * Called from onPostExecute, which runs on the main thread, so dismissing the dialog here is
     * allowed.
     */
    protected void onDeleteFinished(Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
    }

}
