/*
 * Shows fiduciale names in a list filled by a CursorLoader and opens a detail screen for the
 * tapped row. onCreate builds the adapter with no cursor and starts the loader. onCreateLoader
 * queries the host activity's data URI, or the fiduciali content URI, with a row limit and an
 * optional name search from the SearchManager query extra. onLoadFinished swaps the cursor in and
 * reveals the list, and onLoaderReset detaches it. Two extra public actions dump a debug query and
 * open the comune map with the same intent data.
 */
package it.lorvebex.smarttaf.context.list;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.ListView;

import it.lorvebex.smarttaf.R;
import it.lorvebex.smarttaf.context.FiducialeInfoWithMapAndMonografiaActionActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;

import android.support.v4.content.Loader;
import unnamed.DebugUtils;
import android.support.v4.content.CursorLoader;

public class FiducialeListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Loader id used both by initLoader in onCreate and by destroyLoader in onDestroy.
	 */
	private static int loaderId = 1;
	private FiducialeListAdapter adapter;
	/**
	 * Appended as the "limit" query parameter on the URI built in onCreateLoader.
	 */
	private final String resultLimit = "20000";
	public static String codiceComuneKey = "codiceComune";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// The adapter starts with a null cursor, and its rows stay empty until onLoadFinished
		// swaps one in. NOME_CANONICO is bound to text1 of the platform's one-line item layout.
		adapter = new FiducialeListAdapter(this, getActivity(),
				android.R.layout.simple_list_item_1,
				null, new String[] { "NOME_CANONICO" },
				new int[] { android.R.id.text1}, 0);
		setListAdapter(adapter);

		// Prepare the loader.  Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(loaderId, null, this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hides the list behind the progress indicator until onLoadFinished shows it.
		setListShown(false);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//chiudo il loader del listfragment dei fidicuali di un comune
		getLoaderManager().destroyLoader(loaderId);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {

		String[] projection = { "FIDUCIALI._id",
				"FIDUCIALI.NOME_CANONICO",
				"FIDUCIALI.CODICE_COMUNE"};

		//se riesce a prendere il data uri dall'intent di questa activity allora lo usa altrimenti usa l'uri standard dei fidicuali
		Uri data = getActivity().getIntent().getData();
		// Whichever URI is chosen, the next step appends limit=20000, so CONTENT_URI becomes
		// CONTENT_URI?limit=20000.
		data = (data == null ? FiducialiContract.CONTENT_URI : data);
		//quindo cambio l'uri aggiungendo il parametro limit
		data = data.buildUpon().appendQueryParameter("limit", resultLimit).build();

		// Non-null only when the activity was started by a search. When it is null, no selection
		// is applied and every row up to the limit loads.
		String searchedString = getActivity().getIntent().getStringExtra(SearchManager.QUERY);

		String selection = null;
		String[] selectionArgs = null;

		if(searchedString != null) {
			selection = "NOME_CANONICO like ?";
			// Wildcards on both sides match the text anywhere in the name, so a search for "ro"
			// becomes "%ro%". The text is passed as a bound argument rather than placed in the SQL
			// string.
			selectionArgs = new String[] { "%" + searchedString + "%" };
		}

		// Rows are ordered by comune code and then by FOGLIO.
		return new CursorLoader(getActivity(), data, projection, selection, selectionArgs, "CODICE_COMUNE, FOGLIO");
	}

	/**
	 * A null cursor leaves the adapter's previous cursor in place, but the list is still shown and
	 * the empty text is still set.
	 */
	@Override
	public void onLoadFinished(Loader loader, Cursor data) {
		// Set the new data in the adapter.
		if(data != null)
			adapter.swapCursor(data);

		// The reveal is animated only when the fragment is resumed; otherwise the list appears at
		// once.
		if(isResumed())
			setListShown(true);
		else
			setListShownNoAnimation(true);

		// Covers both a null cursor and a result with no rows, such as a search that matches
		// nothing.
		if (data == null || data.getCount() < 1)
			setEmptyText(getString(R.string.fiduciali_list_activity_empty_text));

		// Fast scroll suits result sets that can reach the 20000-row limit.
		getListView().setFastScrollEnabled(true);
	}

	/**
	 * This is called when the last Cursor provided to {@link #onLoadFinished}
	 * is about to be closed.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		// swapCursor, unlike changeCursor, does not close the old cursor, so closing it is left to
		// the loader.
		adapter.swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The adapter's item is its cursor moved to this position, so _id is read from the tapped
		// row.
		Cursor record = (Cursor) getListView().getItemAtPosition(position);
		String rowId = record.getString(record.getColumnIndexOrThrow("_id"));

		// The row id becomes a path segment, giving CONTENT_URI/42 for _id 42, and the detail
		// activity receives that URI as its data.
		Uri uri = FiducialiContract.CONTENT_URI.buildUpon().appendEncodedPath(rowId).build();

		Intent intent = new Intent(getActivity(), FiducialeInfoWithMapAndMonografiaActionActivity.class);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Queries the largest LONGITUDINE among fiduciali of the comune whose _id is the last path
	 * segment of the intent's data URI, and only dumps the result through DebugUtils. The query
	 * runs synchronously on the calling thread, and the intent must carry a data URI.
	 */
	public void showMaxLongitude() {

		Uri data = getActivity().getIntent().getData();
		String comuneRowId = data.getLastPathSegment();

		TafDatabaseHelper databaseHelper = new TafDatabaseHelper(getActivity());

		SQLiteDatabase db = databaseHelper.getReadableDatabase();

		// The left join keeps all fiduciali rows, but the where clause on comuni._id then drops
		// those that have no matching comune.
		Cursor cursor = db.rawQuery("select max(LONGITUDINE) from fiduciali left join comuni on fiduciali.codice_comune = comuni.codice where comuni._id = ?",
				new String[] { String.valueOf(comuneRowId) });

		DebugUtils.dumpCursor(cursor);
		// The cursor and the helper are closed right after the dump; nothing from the query is
		// kept.
		cursor.close();
		databaseHelper.close();
	}

	/**
	 * Forwards the current intent's data URI and extras to ComuneMapActivity. Because putExtras
	 * runs after putExtra, an extra under the same key on the current intent replaces the true set
	 * here.
	 */
	public void openComuneMap() {
		Intent intent = new Intent(getActivity(), ComuneMapActivity.class);
		intent.putExtra(ComuneMapActivity.EXTRA_SHOW_MENU, true);

		intent.setData(getActivity().getIntent().getData());
		intent.putExtras(getActivity().getIntent());

		startActivity(intent);
	}
}
