/*
 * Action-bar action of the map screen that opens the activity's options menu; onPrepareOptionsMenu
 * there still decides whether the menu appears.
 */
package it.lorvebex.smarttaf.context.list;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

class ComuneMapMenuAction extends ActionBar.AbstractAction {

    final ComuneMapActivity activity;

    ComuneMapMenuAction(final ComuneMapActivity activity, final int icon) {
        super(icon);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.openOptionsMenu();
    }
}
