/*
 * Hosts the fiducial list fragment of one comune under an action bar with a home action and a
 * map-mode action. The fragment is added on first creation and looked up in the container after
 * recreation. This way fiducialiFragment is set in both cases before FiducialiMapModeAction can
 * use it. The title is the short app name joined to the title extra.
 */
package it.lorvebex.smarttaf.context.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

public class FiducialiListActivity extends FragmentActivity {

    public static final String EXTRA_TITLE = "title";

    FiducialeListFragment fiducialiFragment;

    /**
     * The analytics session is tied to onStart and onStop.
     */
    protected void onStart() {
        super.onStart();
        com.flurry.android.FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
    }

    public void onStop() {
        super.onStop();
        com.flurry.android.FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // In landscape the title is dropped and the window goes fullscreen; this must come before
        // setContentView.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(LayoutIds.fragment_activity);

        // fiducialiFragment is the new fragment on first creation, the restored one after.
        if (savedInstanceState == null) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            fiducialiFragment = new FiducialeListFragment();
            transaction.add(ViewIds.fragmentContainer, fiducialiFragment);

            transaction.commit();
        } else {
            fiducialiFragment = (FiducialeListFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        }

        ActionBar actionBar = (ActionBar) findViewById(ViewIds.actionbar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        final String titleFormat = "%s - %s";
        // "%s - %s" gives the app name, a dash and the extra; a missing extra is printed as null.
        title = String.format(titleFormat, getString(StringRes.short_app_name), title);

        actionBar.setTitle(title);
        actionBar.setHomeAction(new FiducialiHomeAction(this, DrawableIds.ic_actionbar_home));
        // Added after the home action; tapping it asks the fragment to open the comune map.
        actionBar.addAction(new FiducialiMapModeAction(this, DrawableIds.ic_actionbar_mapmode));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
