/*
 * Queries the province table for the download list and pushes the result into the fragment's
 * adapter. onCreateLoader builds the query, with an optional name filter taken from the fragment's
 * arguments. When loading finishes, bindCursor attaches a fresh alphabet indexer, swaps in the
 * cursor, shows the list and enables fast scroll, and on reset the adapter drops its cursor.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.AlphabetIndexer;

import it.lorvebex.smarttaf.db.ProvinceContract;

import android.support.v4.content.Loader;
import unnamed.DebugUtils;
import android.support.v4.content.CursorLoader;

class ProvinceDownloadLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    
    final DownloadFragment fragment;
    
    ProvinceDownloadLoaderCallbacks(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String name = fragment.getArguments() != null? fragment.getArguments().getString(DownloadFragment.nameKey) : null;
        
        String selection = "PROVINCE.NOME LIKE ?";
        String[] selectionArgs = null;
        // A blank name removes the filter entirely; otherwise the name may match anywhere in NOME,
        // so "mi" becomes the pattern "%mi%".
        if (DebugUtils.isBlank(name)) {
            selectionArgs = null;
            selection = null;
        } else {
            selectionArgs = new String[] {"%" + name + "%"};
        }
 
        Uri baseUri = ProvinceContract.CONTENT_URI;
        String[] projection = new String[] {
                "_id",
                "NOME", 
                "CODICE", 
                "DATA_AGGIORNAMENTO"
        };
        // Province never downloaded last, then by update date and name
        String orderBy = "(PROVINCE.DATA_AGGIORNAMENTO is null), PROVINCE.DATA_AGGIORNAMENTO, PROVINCE.NOME";

        return new CursorLoader(fragment.getActivity(), baseUri,
                projection, selection, selectionArgs, orderBy);
    }
    
    public void bindCursor(Loader loader, Cursor data) {
        if (data != null) {
            // Column 1 of the projection is NOME, so the sections follow the first letter of the
            // name, and the trailing space in the alphabet string counts as one more section.
            AlphabetIndexer sectionIndexer = new AlphabetIndexer(data, 1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ ");
            fragment.adapter.setSectionIndexer(sectionIndexer);
        }
        
        fragment.adapter.swapCursor(data);
        
        // The list is shown with an animation only if the fragment is already resumed; otherwise
        // it appears without one.
        if (fragment.isResumed()) {
            fragment.setListShown(true);
        } else {
            fragment.setListShownNoAnimation(true);
        }        
        fragment.getListView().setFastScrollEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        fragment.adapter.swapCursor(null);
    }

}
