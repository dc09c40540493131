/*
 * Action bar home action for the around-me list that closes the list activity and returns to
 * whatever screen started it.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class ListHomeAction extends AbstractAction {
    final AroundMeListActivity activity;

    ListHomeAction(AroundMeListActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.finish();
    }
}
