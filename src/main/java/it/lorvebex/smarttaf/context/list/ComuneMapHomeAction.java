/*
 * Action-bar home action of the map screen. It starts STMenu with FLAG_ACTIVITY_CLEAR_TOP, so an
 * STMenu already in the task comes forward with the activities above it closed, and then finishes
 * the map activity.
 */
package it.lorvebex.smarttaf.context.list;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.context.STMenu;

class ComuneMapHomeAction extends ActionBar.AbstractAction {

    final ComuneMapActivity activity;

    ComuneMapHomeAction(final ComuneMapActivity activity, final int icon) {
        super(icon);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(activity, STMenu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
