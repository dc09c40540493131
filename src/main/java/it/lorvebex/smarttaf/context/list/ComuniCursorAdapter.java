/*
 * Cursor adapter for the comune list that also serves the fast-scroll letter index. The three
 * SectionIndexer methods pass their calls to an AlphabetIndexer supplied through setIndexer, so it
 * must be set before the list asks for sections. ComuniListFragment sets it on each non-null load,
 * before swapping in the cursor.
 */
package it.lorvebex.smarttaf.context.list;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import android.support.v4.widget.SimpleCursorAdapter;

class ComuniCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {

    final ComuniListFragment fragment;
    private AlphabetIndexer indexer;

    public ComuniCursorAdapter(final ComuniListFragment fragment, Context context, int layout, Cursor c,
            String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.fragment = fragment;
    }

    @Override
    public int getPositionForSection(int section) {
        return indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    public void setIndexer(AlphabetIndexer indexer) {
        this.indexer = indexer;
    }
}
