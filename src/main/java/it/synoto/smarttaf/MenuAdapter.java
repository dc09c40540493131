/*
 * Supplies the main menu rows: each item is an Integer triple of title string id, subtitle string
 * id and icon drawable id, added in fixed order by the constructor. getView inflates the detail
 * row layout when no view is recycled, then fills its icon, text and subtext views from the triple
 * at that position.
 */
package it.synoto.smarttaf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuAdapter extends ArrayAdapter {

    /**
     * Positions inside each Integer triple.
     */
    final int titleIndex = 0;
    final int subtitleIndex = 1;
    final int iconIndex = 2;

    final MainMenu menu;

    @SuppressWarnings("unchecked")
	public MenuAdapter(MainMenu menu) {
        super(menu, LayoutIds.simple_menu_list_item_detail);

        this.menu = menu;

        // This order is also the position order that MainMenu.onItemClick switches on.
        add(new Integer[] { R.string.main_menu_smarttaf, R.string.main_submenu_smarttaf, DrawableIds.ic_main_menu_smarttaf });
        add(new Integer[] { R.string.main_menu_novita, R.string.main_submenu_novita, DrawableIds.ic_main_menu_news });
        add(new Integer[] { R.string.main_menu_prodotti, R.string.main_submenu_prodotti, DrawableIds.ic_main_menu_prodotti });
        add(new Integer[] { R.string.main_menu_contatti, R.string.main_submenu_contatti, DrawableIds.ic_main_menu_contatto });
        add(new Integer[] { R.string.main_menu_italpos, R.string.main_submenu_italpos, DrawableIds.ic_main_menu_italpos });
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their inflated layout and are only refilled below.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot is false because the ListView adds the row itself, while parent still
            // supplies layout params.
            convertView = inflater.inflate(LayoutIds.simple_menu_list_item_detail, parent, false);

        }

        final ImageView icon = (ImageView) convertView.findViewById(ViewIds.icon);
        icon.setImageResource(((Integer[])getItem(position))[iconIndex]);

        final TextView title = (TextView) convertView.findViewById(ViewIds.text);
        title.setText(((Integer[])getItem(position))[titleIndex]);

        final TextView summary = (TextView) convertView.findViewById(ViewIds.subtext);
        summary.setText(((Integer[])getItem(position))[subtitleIndex]);

        return convertView;
    }

}
