/*
 * Home action of the comune list; it asks the application to open the main menu from this
 * activity, then finishes the list activity.
 */
package it.lorvebex.smarttaf.context.list;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.STApplication;

class ComuniListHomeAction extends ActionBar.AbstractAction {

    final ComuniListActivity activity;

    ComuniListHomeAction(ComuniListActivity activity, int icon) {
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
