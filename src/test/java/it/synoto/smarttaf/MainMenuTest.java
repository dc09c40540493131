/*
 * Checks the main menu list and the screens it opens under Robolectric. Clicks are performed on
 * views and nothing is really launched. Each click's intent is taken from the activity's shadow,
 * and the target activity is then built from that intent and inspected through the shadows of its
 * WebView and dialogs.
 */
package it.synoto.smarttaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.lorvebex.smarttaf.context.STInfoActivity;
import it.lorvebex.smarttaf.context.STMenu;
import it.lorvebex.smarttaf.context.WebViewActivity;
import it.lorvebex.smarttaf.context._MenuGridActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * performItemClick with a freshly inflated row calls the list's item-click listener for that
     * position. getNextStartedActivity removes the intent it returns, so each call sees only the
     * intent from its own click.
     */
    private static Intent clickRow(MainMenu menu, int position) {
        ListView list = menu.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void showsFiveRowsAndItsInfoActionOpensTheAboutPage() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView list = menu.getListView();
        assertEquals(5, list.getAdapter().getCount());
        // Row 3 is checked for its text, its subtext and the drawable resource its icon was
        // created from.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Contatti", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertEquals("Scrivici o chiamaci", ((TextView) row.findViewById(R.id.subtext)).getText().toString());
        assertEquals(R.drawable.ic_main_menu_contatto,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // The action bar item starts STInfoActivity. That screen loads an HTML string into its
        // WebView, which must contain the version and package lines.
        menu.findViewById(R.id.actionbar_item).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(STInfoActivity.class.getName(), next.getComponent().getClassName());

        STInfoActivity info = Robolectric.buildActivity(STInfoActivity.class, next).setup().get();
        String page = shadowOf((WebView) info.findViewById(R.id.infowebview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Versione 1.0") && page.contains("Pacchetto: it.synoto.smarttaf"));
    }

    @Test
    public void rowsOneToFourOpenTheirPagesInTheWebView() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // Pages are indexed by position - 1 because rows 1 to 4 map to these four pages, in order.
        String[] pages = { "novita", "prodotti", "contatti", "azienda" };
        for (int position = 1; position <= 4; position++) {
            Intent intent = clickRow(menu, position);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

            ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
            WebViewActivity web = controller.get();
            WebView view = web.findViewById(R.id.webview);
            String url = shadowOf(view).getLastLoadedUrl();
            assertEquals("http://www.distributor.example/redirect/" + pages[position - 1] + ".html", url);
            // The latest dialog is the loading spinner, which must be showing as soon as the page
            // starts loading.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
            // Once the page has loaded, a return to the screen shows no spinner.
            shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
            // Pausing and resuming after progress reached 100 replays onResume in the state where
            // the spinner must stay hidden.
            controller.pause().resume();
            assertFalse(spinner.isShowing());

            // The home button finishes the web screen instead of starting another activity.
            web.findViewById(R.id.actionbar_home_btn).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void menuGridBottomButtonOpensTheMenuAndItsActionsTheAboutPageAndTheMenu() {
        // Three clicks on the grid screen are checked in turn: the bottom button and the home
        // button both start STMenu, and the action item starts STInfoActivity. Each check consumes
        // its own intent.
        Activity grid = Robolectric.buildActivity(_MenuGridActivity.class).setup().get();
        grid.findViewById(R.id.bottomButton).performClick();
        assertEquals(STMenu.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        grid.findViewById(R.id.actionbar_item).performClick();
        assertEquals(STInfoActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        grid.findViewById(R.id.actionbar_home_btn).performClick();
        assertEquals(STMenu.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }
}
