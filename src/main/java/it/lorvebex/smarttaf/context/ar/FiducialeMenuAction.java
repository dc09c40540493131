/*
 * Action bar action that opens the fiducial info activity's options menu when tapped, so the menu
 * can be reached from the action bar icon.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class FiducialeMenuAction extends AbstractAction {
    final FiducialeInfoForAroundMeActivity activity;

    FiducialeMenuAction(FiducialeInfoForAroundMeActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.openOptionsMenu();
    }
}
