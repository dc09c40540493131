/*
 * Action bar home action for the map that returns to the STMenu screen and closes the map
 * activity.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

import it.lorvebex.smarttaf.context.STMenu;

class MapHomeAction extends AbstractAction {
    final AroundMeMapActivity activity;

    MapHomeAction(AroundMeMapActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(activity, STMenu.class);
        // CLEAR_TOP makes an STMenu instance already in the task receive the intent after the
        // activities above it are finished, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing the map as well keeps it from remaining behind the menu when the intent starts
        // a new STMenu instance.
        activity.finish();
    }
}
