/*
 * Cursor adapter for the list of downloaded provinces that binds rows through its own view binder
 * and serves fast-scroll sections from an alphabet indexer. The fragment supplies a new indexer
 * whenever a cursor loads. Every section method delegates to that indexer, so setSectionIndexer
 * must have run before the list asks for sections.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import android.support.v4.widget.SimpleCursorAdapter;

class ProvinceListCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {
    
	private AlphabetIndexer sectionIndexer;
	
	final ProvinceListFragment fragment;

	public ProvinceListCursorAdapter(ProvinceListFragment fragment, Context context, int layout, Cursor c, 
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		
		this.fragment = fragment;
		setViewBinder(new ProvinceListViewBinder(this));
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
