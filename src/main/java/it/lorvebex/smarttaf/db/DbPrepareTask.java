/*
 * Opens the app database on a background thread so the work stays off the UI thread. onPreExecute
 * builds a progress dialog and schedules it to appear after a delay. doInBackground opens and
 * closes the database. onPostExecute cancels the pending show, dismisses the dialog and opens the
 * first-use dialog. The handler, dialog and runnable are fields shared across these callbacks, so
 * they must be created in onPreExecute before the later steps use them.
 */
package it.lorvebex.smarttaf.db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.StyleRes;
import it.lorvebex.smarttaf.context.STMenu;

/**
 * Opens the database off the UI thread while the progress dialog waits in the wings. STMenu's
 * first-use dialog is shown on completion.
 */
public class DbPrepareTask extends AsyncTask<Void, Object, Void> {
	public DbPrepareTask(Activity owner) {
		activity = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The Handler is created on the UI thread here, so the delayed runnable also runs on the
		// UI thread, where showing a dialog is allowed.
		handler = new Handler();
		progressDialog = new ProgressDialog(activity, StyleRes.ProgressDialog);
		progressDialog.setOwnerActivity(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle(activity.getString(StringRes.preparedb_dialog_title));
		progressDialog.setIcon(DrawableIds.ic_dialog_time);
		progressDialog.setMessage(activity.getString(StringRes.preparedb_dialog_message));
		delayedShow = new ShowDialogRunnable(this);
		// The dialog appears only if preparation takes more than 500 ms; a faster run removes the
		// callback before it fires, so no dialog flashes on screen.
		handler.postDelayed(delayedShow, 500);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return prepareDatabase(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishPreparation(result);
	}

	protected Void prepareDatabase(Void... params) {
		final TafDatabaseHelper dbHelper = new TafDatabaseHelper(activity);
		// Opening the database is the whole job; the handle is not used and is closed straight
		// away.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();

		db.close();
		return null;
	}
	
	protected void finishPreparation(Void result) {
		// finishPreparation calls the superclass's onPostExecute itself, because onPostExecute
		// delegates here without calling super.
		super.onPostExecute(result);
		handler.removeCallbacks(delayedShow);
		// dismiss is harmless even when the delayed show never ran, because the dialog was only
		// built and not shown.
		if (progressDialog != null)
			progressDialog.dismiss();
		activity.showDialog(STMenu.FIRST_USE_DIALOG);
	}

	Handler handler;
	ProgressDialog progressDialog;
	Runnable delayedShow;
	Activity activity;
}
