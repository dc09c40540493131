/*
 * Lists comuni sorted by name through a CursorLoader, with a letter index for fast scrolling. The
 * query URI and the search text come from the hosting activity's intent, not from the fragment
 * arguments, so the activity must replace its intent before restarting the loader. Selecting a row
 * opens FiducialiListActivity for that comune.
 */
package it.lorvebex.smarttaf.context.list;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.ListView;

import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.db.ComuniContract;
import it.lorvebex.smarttaf.db.FiducialiContract;

import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

public class ComuniListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id shared with ComuniListActivity, which restarts this loader on a new search.
     */
    static int LOADER_ID = 2;
    /**
     * Row cap passed to the provider as the limit query parameter.
     */
    private final String resultLimit = "1000";

    public static String EXTRA_CODICE_PROVINCIA = "codiceProvincia";
    public static String ARG_NOME = "nome";
    public static String ARG_CODICE = "codice";

    private ComuniCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Columns NOME and CODICE fill text1 and text2; the cursor stays null until the first load
        // finishes.
        adapter = new ComuniCursorAdapter(
            this,
            getActivity(),
            LayoutIds.list_item,
            null,
            new String[] { "NOME", "CODICE" },
            new int[] { android.R.id.text1, android.R.id.text2 }, 0 );
        setListAdapter(adapter);

        // initLoader reconnects to an existing loader with this id, or creates one through
        // onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Shows the progress indicator until onLoadFinished shows the list.
        setListShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {

        String selection = null;
        String[] selectionArgs = null;

        // An intent with no data URI falls back to the whole comuni content URI; in either case
        // limit=1000 is appended.
        Uri uri = getActivity().getIntent().getData();

        if (uri == null) {
            uri = ComuniContract.CONTENT_URI;
        }

        uri = uri.buildUpon().appendQueryParameter("limit", resultLimit).build();

        String nome = getActivity().getIntent().getStringExtra(SearchManager.QUERY);

        // The search text matches anywhere in the name, so ros becomes the argument %ros%; without
        // a query, every comune is listed up to the limit.
        if (nome != null) {
            selection  = "NOME" + " like ?";
            selectionArgs = new String[] {"%" + nome + "%"};
        }

        // Column order matters: the indexer in onLoadFinished reads column 1, which is NOME.
        String[] projection = {
            "COMUNI" + "." + "_id",
            "COMUNI" + "." + "NOME",
            "COMUNI" + "." + "CODICE"
        };

        // AlphabetIndexer expects the cursor sorted by the indexed column, and this order provides
        // it.
        String sortOrder = "COMUNI" + "." + "NOME";

        final CursorLoader cl = new CursorLoader(
                getActivity(),
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder );

        return cl;
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {

        if (data != null) {

            // Crea un indice su quei caratteri che compaiono all'inizio dei nomi dei comuni
            // in modo da visualizzare una lista che scorre al tocco della singola lettera
            final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
            // Sections are the 26 capital letters and a space, matched against column 1 of the new
            // cursor.
            final AlphabetIndexer indexer = new AlphabetIndexer(data, 1, alphabet);
            adapter.setIndexer(indexer);
        }
        
        // The empty text is set before the swap, so an empty result shows the message instead of a
        // blank list.
        if (data == null || data.getCount() < 1) {
            setEmptyText(getString(StringRes.comuni_list_empty));
        }

        adapter.swapCursor(data);
        // Animates only when the fragment is resumed; during creation the list appears at once.
        if (isResumed()) {
            setListShown(true);
        }
        else {
            setListShownNoAnimation(true);
        }

        getListView().setFastScrollEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
        // The value passed on as the code is the _id column, and it becomes the last path segment
        // of COMUNE_URI.
        final String codice = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        final String nome = cursor.getString(cursor.getColumnIndexOrThrow("NOME"));

        // Visualizza l'elenco delle fiducie disponibili nel comune selezionato
        Intent intent = new Intent(getActivity(), FiducialiListActivity.class);
        intent.putExtra(FiducialiListActivity.EXTRA_TITLE, nome);
        intent.setData(FiducialiContract.COMUNE_URI.buildUpon().appendEncodedPath(codice).build());
        startActivity(intent);
    }
}
