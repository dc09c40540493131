package it.lorvebex.smarttaf.context.download_taf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.AlphabetIndexer;

import it.lorvebex.smarttaf.db.ProvinceContract;

import unnamed.DataLoader;
import unnamed.DebugUtils;
import unnamed.QueryCursorLoader;

/**
 * Loader callbacks for DownloadFragment. They query provinces, optionally filtered by name, and
 * bind the result to the fragment's adapter.
 */
class ProvinceDownloadLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    
    final DownloadFragment fragment;
    
    ProvinceDownloadLoaderCallbacks(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(DataLoader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public DataLoader onCreateLoader(int id, Bundle args) {
        String name = fragment.m() != null? fragment.m().getString(DownloadFragment.nameKey) : null;
        
        String selection = "PROVINCE.NOME LIKE ?";
        String[] selectionArgs = null;
        // A blank name drops both the filter and its argument, so every province is listed.
        // Otherwise "rom" becomes "%rom%" and matches any name containing it.
        if (DebugUtils.isBlank(name)) {
            selectionArgs = null;
            selection = null;
        } else {
            selectionArgs = new String[] {"%" + name + "%"};
        }
 
        Uri baseUri = ProvinceContract.CONTENT_URI;
        // The view binder and the indexer rely on this order: NOME at 1, CODICE at 2,
        // DATA_AGGIORNAMENTO at 3.
        String[] projection = new String[] {
                "_id",
                "NOME", 
                "CODICE", 
                "DATA_AGGIORNAMENTO"
        };
        // Province never downloaded last, then by update date and name
        String orderBy = "(PROVINCE.DATA_AGGIORNAMENTO is null), PROVINCE.DATA_AGGIORNAMENTO, PROVINCE.NOME";

        return new QueryCursorLoader(fragment.p(), baseUri,
                projection, selection, selectionArgs, orderBy);
    }
    
    public void bindCursor(DataLoader loader, Cursor data) {
        if (data != null) {
            // Sections are built from column 1 (NOME). Each character of the alphabet string is
            // one section, so the space adds a 27th.
            AlphabetIndexer sectionIndexer = new AlphabetIndexer(data, 1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ ");
            fragment.adapter.setSectionIndexer(sectionIndexer);
        }
        
        fragment.adapter.swapCursor(data);
        
        if (fragment.w()) {
            fragment.a(true);
        } else {
            fragment.b(true);
        }        
        fragment.c().setFastScrollEnabled(true);
    }

    @Override
    public void onLoaderReset(DataLoader loader) {
        fragment.adapter.swapCursor(null);
    }

}
