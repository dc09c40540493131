/*
 * Adapter for the main menu list, where each entry is an Integer array holding a title string id,
 * a subtitle string id and an icon drawable id. getView binds those ids into a reused or freshly
 * inflated detail row. The constructor adds four entries in display order: nearby, map, full list
 * and download.
 */
package it.lorvebex.smarttaf.context;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

public class STMenuListAdapter extends ArrayAdapter {
	/**
	 * Positions inside each entry array, which must match the order of the ids in the add calls
	 * below.
	 */
	final int titleIndex, subtitleIndex, iconIndex;
	final STMenu menu;
	
	public STMenuListAdapter(STMenu menu) {
		super(menu, LayoutIds.simple_menu_list_item_detail);

		this.menu = menu;
		titleIndex = 0;
		subtitleIndex = 1;
		iconIndex = 2;

		//init the menu
		add(new Integer[]{StringRes.taf_menu_browse_near,
				  StringRes.taf_submenu_browse_near,
				  DrawableIds.ic_menu_gps});
		add(new Integer[]{StringRes.taf_menu_browse_map,
				  StringRes.taf_submenu_browse_map,
				  DrawableIds.ic_menu_map});
		add(new Integer[]{StringRes.taf_menu_browse_all,
				  StringRes.taf_submenu_browse_all,
				  DrawableIds.ic_menu_elenco});
		add(new Integer[]{StringRes.taf_menu_download,
				  StringRes.taf_submenu_download,
				  DrawableIds.ic_menu_italy});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View line = convertView;

		// Rows handed back by the list are reused as they are, and only a null convertView
		// inflates a new row, with attachToRoot false because the list attaches it.
		if (line == null) {
			line = LayoutInflater.from(getContext()).inflate(
							 LayoutIds.simple_menu_list_item_detail, parent, false);
		}

		((ImageView) line.findViewById(ViewIds.icon))
			.setImageResource(((Integer[]) getItem(position))[iconIndex]);
		((TextView) line.findViewById(ViewIds.text))
			.setText(((Integer[]) getItem(position))[titleIndex]);
		((TextView) line.findViewById(ViewIds.subtext))
			.setText(((Integer[]) getItem(position))[subtitleIndex]);

		return line;
	}
}
