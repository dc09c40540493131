/*
 * Action bar action that opens the around-me list activity's options menu, giving the menu a
 * visible entry point in the action bar.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class ListMenuAction extends AbstractAction {
    final AroundMeListActivity activity;

    ListMenuAction(AroundMeListActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.openOptionsMenu();
    }
}
