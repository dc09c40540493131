/*
 * Cursor adapter for the fiduciale list that binds cursor columns to row views through
 * SimpleCursorAdapter and keeps a reference to its owning fragment.
 */
package it.lorvebex.smarttaf.context.list;

import android.content.Context;
import android.database.Cursor;

import android.support.v4.widget.SimpleCursorAdapter;

class FiducialeListAdapter extends SimpleCursorAdapter {

	final FiducialeListFragment fragment;
	
	public FiducialeListAdapter(FiducialeListFragment fiducialeListFragment, Context context, int layout, Cursor c, 
			String[] from, int[] to, int flags) {
		
		super(context, layout, c, from, to, flags);
		fragment = fiducialeListFragment;
	}
}
