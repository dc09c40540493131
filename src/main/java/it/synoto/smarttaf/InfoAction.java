/*
 * Action bar button that, on tap, starts STInfoActivity, using the MainMenu it was built with as
 * the launching context.
 */
package it.synoto.smarttaf;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.context.STInfoActivity;

class InfoAction extends ActionBar.AbstractAction {

    final MainMenu menu;

    InfoAction(MainMenu menu, int iconResourceId) {
        super(iconResourceId);
        this.menu = menu;
    }

    @Override
    public void performAction(View view) {
        final Intent infoIntent = new Intent(menu, STInfoActivity.class);
        menu.startActivity(infoIntent);
    }
}
