/*
 * Downloads the zipped TAF archive of one province and imports its lines into the fiducial data
 * inside one SQLite transaction, while a progress dialog is shown on the calling activity. The
 * constructor builds the dialog, onPreExecute shows it, and doInBackground reads the province code
 * and file name through the content resolver, then streams the first zip entry line by line into a
 * FiducialeImporter. The success flag and the dialog are shared by the background thread and the
 * UI callbacks. The provider is told the outcome through an update on the province download URI.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.StyleRes;
import it.lorvebex.smarttaf.db.FiducialeImporter;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.db.ProvinceContract;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;

import unnamed.DebugUtils;

/**
 * Task asincrono per il download ed il parsing del file TAF della provincia
 * selezionata.
 *
 * @see AsyncTask
 */
public class TafDownloadTask extends
        AsyncTask<Void, Integer, DownloadResult> {
    /**
     * Serves as the dialog's first maximum and as the divisor that turns the estimated line count
     * into a refresh step, giving about 100 progress updates per import.
     */
    final int progressMax = 100;

    Activity activity;

    /**
     * Set true at the start of doInBackground and cleared by a cancel, a bad archive, a connection
     * error or an import failure; showResult uses it, not the returned DownloadResult, to decide
     * on the error dialog.
     */
    boolean success;
    TafDatabaseHelper dbHelper;
    /**
     * Filled by loadProvince; doInBackground refuses to run without it.
     */
    String provinceCode;
    String provinceName;
    final ProgressDialog progressDialog;

    private AlertDialog errorDialog;
    /**
     * Kept in a field so releaseResources can disconnect it after a cancel or an early return.
     */
    private HttpURLConnection connection;
    /**
     * Stays null when the province row is missing or the built address is malformed.
     */
    private URL url = null;

    /* provincia da scaricare */
    private long provinceId;

    /**
     * The provinceName argument only titles the dialog; the provinceName field is filled later
     * from the database.
     */
    public TafDownloadTask(Activity activityContext,
                           long provinceId, String provinceName) {
        super();

        this.provinceId = provinceId;
        /* context dell'activity chiamante */
        activity = activityContext;
        dbHelper = new TafDatabaseHelper(activity);

        /* progress dialog */
        String progressDialogTitle =
                String.format(
                        activity.getString(StringRes.taf_download_or_delete_dialog_title),
                        provinceName);

        progressDialog = new ProgressDialog(activity, StyleRes.ProgressDialog);
        progressDialog.setMax(progressMax);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Indeterminate until the old rows are deleted; ProgressMessageRunnable then switches it
        // to determinate.
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(progressDialogTitle);
        progressDialog.setIcon(android.R.drawable.stat_sys_download);
        progressDialog.setMessage(activity.getString(StringRes.provincia_download_progress_initial_message));
        // Both the button and a back-key cancel end in cancel(true), which interrupts the
        // background thread and makes isCancelled true for the import loop.
        progressDialog.setButton(
                "Cancella",
                new CancelButtonListener(this));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new TaskCancelListener(this));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog.show();
    }

    /**
     * Timeouts in milliseconds: one minute for connecting and one minute for each read.
     */
    final int connectTimeout = 60000;
    final int readTimeout = 60000;

    @Override
    protected DownloadResult doInBackground(Void... params) {
        loadProvince(provinceId);

        // loadProvince leaves these null when the province row is missing or the address is
        // malformed, and the task stops here with an exception.
        if (url == null || provinceCode == null) {
            throw new IllegalArgumentException();
        }

        success = true;

        // Assumed bytes per line, used only to estimate the line count for the progress bar.
        final int bytesPerLine = 253;

        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            InputStream stream = connection.getInputStream();
            ZipInputStream zipStream = new ZipInputStream(stream);

            Log.d(getClass().getSimpleName(), "Entries in zip file: 1");

            /* sanity check */
            if (zipStream.available() < 1) {
                DebugUtils.logInfo("No entries in zip file error");
                success = false;
                return DownloadResult.BAD_FILE_ERROR;
            }

            if (zipStream.available() != 1) {
                Log.d(getClass().getSimpleName(), "Warning the zip file should have exactly 1 entry");
            }

            // Only the first entry is imported; if there is none the task fails with
            // BAD_FILE_ERROR.
            ZipEntry tafEntry = zipStream.getNextEntry();
            if (tafEntry == null) {
                DebugUtils.logInfo("Missing entry in zip file error");
                success = false;
                return DownloadResult.BAD_FILE_ERROR;
            }

            // Example: an entry of 2,530,000 bytes gives 10,000 lines and a step of 100; under
            // 25,300 bytes, or an unknown size where getSize returns -1, the step is 0 and no
            // progress is published.
            long totalLines = tafEntry.getSize() / bytesPerLine;
            long refreshingStep = totalLines / progressMax;

            // The maximum becomes the estimated line count, so setProgress can take the raw
            // counter.
            progressDialog.setMax((int) totalLines);

            /* inizio visualizzazione progress */
            LineNumberReader lineReader = new LineNumberReader(new InputStreamReader(zipStream));

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Existing fiducial rows are deleted through the provider, with the province code as
            // the only selection argument, before new ones are written; this call comes before the
            // transaction opened below.
            activity.getContentResolver()
                    .delete(
                            FiducialiContract.CONTENT_URI,
                            null,
                            new String[]{provinceCode});

            /* dopo la delete appare il progress reale */
            activity.runOnUiThread(new ProgressMessageRunnable(this));

            // All inserts share one transaction; the finally block ends it and closes the importer
            // and database whatever happens.
            db.beginTransaction();
            FiducialeImporter importer = new FiducialeImporter(db);

            try {
                String tafLine;
                long counter = 0;

                // Reading stops at the end of the entry or as soon as the task is cancelled.
                while ((tafLine = lineReader.readLine()) != null &&
                        !isCancelled()) {

                    importer.importPf(tafLine);
                    counter++;

                    // The refreshingStep > 0 check keeps the modulo from dividing by zero.
                    if (refreshingStep > 0 && counter % refreshingStep == 0) {
                        publishProgress((int) counter);
                    }

                    if (isCancelled()) {
                        success = false;
                        break;
                    }
                }
                // A cancel that ends the loop through its condition fails the import as well.
                if (isCancelled()) {
                    success = false;
                }
                // The transaction is marked successful even after a cancel, so the lines imported
                // before the stop are kept; only an exception skips this and rolls the import
                // back.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // Read and import failures, IOException included, land here rather than in the
                // outer handler, so they end with success false and the failure update below
                // instead of CONNECTION_ERROR.
                ex.printStackTrace();
                success = false;
            } finally {
                importer.close();
                db.endTransaction();
                db.close();
            }

            connection.disconnect();

            Log.d("DownloadAndParseTaf", "Done");
        } catch (IOException ex) {
            // Reached by failures in connecting, opening the stream, reading the zip entry or
            // opening the database; the provider is not told of the outcome in this case.
            ex.printStackTrace();

            success = false;
            return DownloadResult.CONNECTION_ERROR;
        }

        // The same download URI is updated in both outcomes; on failure the CLEAN_PATH query
        // parameter set to true is added.
        Uri downloadUri = Uri.withAppendedPath(ProvinceContract.DOWNLOAD_URI, provinceCode);

        /* comunico al content resolver se l'esito è positivo o negativo */
        if (success) {
            activity.getContentResolver().update(downloadUri, null, null, null);
        } else {
            Uri updateResultUri = downloadUri.buildUpon().
                    appendQueryParameter(ProvinceContract.CLEAN_PATH, "true").build();
            activity.getContentResolver().update(updateResultUri, null, null, null);
        }

        // Returned whenever this point is reached, even with success false; the error dialog
        // depends on the flag.
        return DownloadResult.OK;
    }

    /**
     * Called from both onPostExecute and onCancelled; any failure while dismissing the dialog is
     * swallowed.
     */
    void releaseResources() {
        if (connection != null) {
            connection.disconnect();
        }

        try {
            progressDialog.dismiss();
        } catch (Exception ex) {
            /* errore ignorato */
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {
        // values[0] is the raw line counter, on the same scale as the maximum set from the
        // estimated line count.
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(DownloadResult result) {
        showResult(result);
    }

    protected void showResult(DownloadResult result) {
        releaseResources();

        // On success only the progress dialog is closed.
        if (!success) {
            /* errore durante il download */
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(StringRes.taf_download_error_dialog_title);
            builder.setMessage(StringRes.taf_download_error_dialog_message);
            builder.setPositiveButton(StringRes.taf_download_error_dialog_button_ok,
                    new DownloadOkListener(this));

            errorDialog = builder.create();
            errorDialog.show();
        }

    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled import
        // closes the dialog without showing the error dialog.
        releaseResources();

        Log.d("DownloadAndParseTaf", "Cancelled by user");
    }

    /**
     * Carica dal DB lo URL da cui scaricare il file taf.
     */
    private void loadProvince(long provinceId) {
        // Queries the single province row by id, reading its name, code and TAF file name.
        Uri provinceUri = Uri.withAppendedPath(ProvinceContract.CONTENT_URI,
                Long.valueOf(provinceId).toString());
        Cursor provinceCursor = activity.getContentResolver().query(provinceUri,
                new String[]{"NOME", "CODICE", "NOME_FILE_TAF"},
                null, null, null);

        // With no row the fields stay null and doInBackground rejects the task.
        if (!provinceCursor.moveToFirst()) {
            /* sanity check */
            DebugUtils.logInfo("WARNING: error selecting provinca, null cursor");
            provinceCursor.close();
            return;
        }

        String provinceCode = provinceCursor.getString(
                provinceCursor.getColumnIndex("CODICE"));
        this.provinceCode = provinceCode;

        String provinceName = provinceCursor.getString(
                provinceCursor.getColumnIndex("NOME"));
        this.provinceName = provinceName;

        String tafFileName = provinceCursor.getString(
                provinceCursor.getColumnIndex("NOME_FILE_TAF"));
        // Without a file name the province name is used; spaces and apostrophes are removed before
        // capitalizeWords is applied to build the archive path.
        if (tafFileName == null) tafFileName = provinceName;

        /* creo URL di download al volo */
        String urlStr =
                String.format(
                        "http://wwwt.agenziaentrate.gov.it/servizi/UfficiProvinciali/Province/%s/taf.zip",
                        (DebugUtils.capitalizeWords(
                                tafFileName.replace(" ", "").replace("'", ""))));

        // A malformed address only leaves url null; the cursor is closed in finally either way.
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } finally {
            provinceCursor.close();
        }
    }
}
