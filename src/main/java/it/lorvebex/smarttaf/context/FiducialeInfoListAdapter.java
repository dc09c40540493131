/*
 * SimpleAdapter for the info activity's list, whose rows only display the mapped data.
 */
package it.lorvebex.smarttaf.context;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

class FiducialeInfoListAdapter extends SimpleAdapter {
	final FiducialeInfoActivity activity;
	
	@SuppressWarnings("unchecked")
	public FiducialeInfoListAdapter(FiducialeInfoActivity activity,
					Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}
	
	/**
	 * Returning false for every position makes no row clickable or selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
