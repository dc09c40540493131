/*
 * Action-bar action of the fiducial list that switches to the map by calling openComuneMap on the
 * activity's fiducialiFragment, which onCreate sets both on first creation and after recreation.
 */
package it.lorvebex.smarttaf.context.list;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

class FiducialiMapModeAction extends ActionBar.AbstractAction {

    final FiducialiListActivity activity;

    FiducialiMapModeAction(final FiducialiListActivity activity, final int icon) {
        super(icon);
        this.activity = activity;
    }

    /**
     * Uses the activity's fragment field.
     */
    @Override
    public void performAction(View view) {
        activity.fiducialiFragment.openComuneMap();
    }

}
