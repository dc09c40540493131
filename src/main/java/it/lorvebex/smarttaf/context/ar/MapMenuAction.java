/*
 * Action bar action that opens the around-me map activity's options menu, as a visible alternative
 * to the hardware menu key.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class MapMenuAction extends AbstractAction {
    final AroundMeMapActivity activity;

    MapMenuAction(AroundMeMapActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.openOptionsMenu();
    }
}
