/*
 * Cursor adapter for the download list that binds province rows through a custom view binder. It
 * answers fast-scroll section queries by delegating to an alphabet indexer. The loader callbacks
 * hand in a new indexer each time a cursor arrives, and setSectionIndexer must have run before any
 * section query.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import android.support.v4.widget.SimpleCursorAdapter;

class ProvinceCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {
    private AlphabetIndexer sectionIndexer;
    
    /**
     * Lets the view binder reach the fragment for string resources and for the activity's date
     * format.
     */
    final DownloadFragment fragment;
    
    public ProvinceCursorAdapter(DownloadFragment fragment, Context context, int layout,
            Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        
        this.fragment = fragment;
        setViewBinder(new ProvinceViewBinder(this));
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }
    
    public void setSectionIndexer(AlphabetIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

}
