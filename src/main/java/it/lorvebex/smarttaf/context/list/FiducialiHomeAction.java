/*
 * Home action of the fiducial list; like the comune list's home action, it opens the main menu
 * through the application and then finishes the list activity.
 */
package it.lorvebex.smarttaf.context.list;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.STApplication;

class FiducialiHomeAction extends ActionBar.AbstractAction {

    final FiducialiListActivity activity;

    FiducialiHomeAction(final FiducialiListActivity activity, final int icon) {
        super(icon);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        final STApplication app = (STApplication) activity.getApplicationContext();
        app.openMainMenu(activity);
        activity.finish();
    }
}
