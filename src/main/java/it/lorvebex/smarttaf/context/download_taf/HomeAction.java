/*
 * Action-bar button that goes back to the STMenu activity. It starts that activity with the
 * clear-top flag, which closes any activities above an existing instance, and then finishes the
 * province list activity.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.context.STMenu;

class HomeAction extends ActionBar.AbstractAction {

    final ProvinceListActivity activity;

    HomeAction(ProvinceListActivity activity, int drawable) {
        super(drawable);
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
