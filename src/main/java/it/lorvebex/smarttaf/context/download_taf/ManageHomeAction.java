/*
 * Action bar home action for the TAF archive management screen; it simply finishes that activity.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class ManageHomeAction extends AbstractAction {
    final ManageTAFActivity activity;

    ManageHomeAction(ManageTAFActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.finish();
    }
}
