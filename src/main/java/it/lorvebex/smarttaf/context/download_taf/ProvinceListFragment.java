/*
 * Lists only provinces that have an update date, optionally narrowed by a name from the fragment
 * arguments, and opens ComuniListActivity for the tapped province. The fragment acts as its own
 * loader callback: onCreate builds the adapter and starts the loader, and onCreateLoader builds
 * the query. bindCursor then swaps in the cursor, builds the alphabet indexer over the name
 * column, and either reveals the list or sets the empty text. The loader is destroyed in
 * onDestroy.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.ListView;

import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.context.list.ComuniListActivity;
import it.lorvebex.smarttaf.db.ComuniContract;
import it.lorvebex.smarttaf.db.ProvinceContract;

import android.support.v4.content.Loader;
import unnamed.DebugUtils;
import android.support.v4.content.CursorLoader;

public class ProvinceListFragment extends ListFragment implements LoaderManager.LoaderCallbacks {
    
    static int loaderId = 3;
    
	public static String nameKey = "nome";
	public static String codeKey = "codice";
	private ProvinceListCursorAdapter adapter;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		bindCursor(loader, (Cursor) data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Init ListView adapter
		adapter = new ProvinceListCursorAdapter(this, getActivity(), LayoutIds.list_item, null, new String[] {
				"NOME", "CODICE" }, new int[] { android.R.id.text1, android.R.id.text2, }, 0);

		setListAdapter(adapter);

		// Init loader
		getLoaderManager().initLoader(loaderId, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy loader
		getLoaderManager().destroyLoader(loaderId);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		String matchName = getArguments() != null ? getArguments().getString(nameKey) : null;
		// The base condition always applies. A non-blank name such as "to" appends " AND
		// PROVINCE.NOME LIKE ?" with the argument "%to%".
		String selection = "PROVINCE.DATA_AGGIORNAMENTO not null";
		String[] selectionArgs = null;

		if (!DebugUtils.isBlank(matchName)) {
			selection += " AND " + "PROVINCE.NOME LIKE ?";
			selectionArgs = new String[] { "%" + matchName + "%" };
		}

		Uri baseUri = ProvinceContract.CONTENT_URI;
		String[] projection = new String[] {
				"_id",
                "NOME", 
                "CODICE", 
                "DATA_AGGIORNAMENTO"};
		// Sorting by name keeps the rows in the order that the alphabet indexer on the name column
		// relies on.
		String orderBy = "PROVINCE.NOME";

		return new CursorLoader(getActivity(), baseUri, projection, selection, selectionArgs, orderBy);
	}

	public void bindCursor(Loader loader, Cursor data) {
		adapter.swapCursor(data);

		/* Crea l'indice per la fast scroll bar */
		if (data != null) {
		    AlphabetIndexer sectionIndexer = new AlphabetIndexer(data, 1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ ");
		    this.adapter.setSectionIndexer(sectionIndexer);	
		}

		// Carica la lista o il messaggio di empty
		if (data != null && data.getCount() > 0) {
			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
		} else {
			// Reached for a null cursor or one with zero rows.
			setEmptyText(getString(StringRes.provincia_list_empty_text));
		}

		getListView().setFastScrollEnabled(true);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Ottieni la provincia cliccata
		Cursor item = (Cursor) getListView().getItemAtPosition(position);
		// The row id is read as a string because it is appended as a path segment of the province
		// URI, so a row with id 12 gives a URI ending in /12.
		String rowId = item.getString(item.getColumnIndexOrThrow("_id"));
		String provincia = item.getString(item.getColumnIndexOrThrow("NOME"));

		//mostra la lista degli elementi per la provincia
		Intent intent = new Intent(getActivity(), ComuniListActivity.class);
		intent.setData(ComuniContract.PROVINCE_URI.buildUpon().appendEncodedPath(rowId).build());
		intent.putExtra(ComuniListActivity.EXTRA_TITLE, provincia);
		startActivity(intent);
	}
	
}
