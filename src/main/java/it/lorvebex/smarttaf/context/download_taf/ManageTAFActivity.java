/*
 * Hosts a DownloadFragment in a single container and routes search intents to it. The query is
 * stored in the fragment's arguments under DownloadFragment.nameKey, either before the fragment is
 * first committed or, for later intents, followed by a loader restart. View intents are passed on
 * to FiducialiListActivity. The activity goes full screen in landscape, pairs a Flurry session
 * start and end with onStart and onStop, and puts a home action and a titled header into the
 * custom action bar.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.list.FiducialeListFragment;
import it.lorvebex.smarttaf.context.list.FiducialiListActivity;

public class ManageTAFActivity extends FragmentActivity {

    private DownloadFragment fragment;

    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so the landscape full-screen
        // setup comes first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(LayoutIds.fragment_activity);

        // Only a fresh start creates the fragment; after recreation the fragment manager has
        // already restored it.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            this.fragment = new DownloadFragment();
            transaction.add(ViewIds.fragmentContainer, fragment);

            // Arguments are set before commit, so the fragment is never attached without them; the
            // launch extras are used, or an empty bundle when there are none.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());

            // A launch by search stores the query at once, so the fragment's first load already
            // filters by it.
            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                String searchString = getIntent().getStringExtra(SearchManager.QUERY);
                fragment.getArguments().putString(DownloadFragment.nameKey, searchString);
            }

            transaction.commit();
        } else {
            // After a recreation the fragment manager has restored the fragment.
            this.fragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        }

        final ActionBar ab = (ActionBar) findViewById(ViewIds.actionbar);
        ab.setDisplayHomeAsUpEnabled(true);
        // The home action finishes this activity when the action bar icon is tapped.
        ab.setHomeAction(new ManageHomeAction(this,
                DrawableIds.ic_actionbar_home));
        ab.setTitle(String.format("%s - Gestione Archivi TAF",
                getString(StringRes.short_app_name)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses the existing arguments bundle and restarts the loader with DownloadFragment's
        // callbacks so the list reloads with the new query; relies on onCreate having set the
        // fragment field.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchString = intent.getStringExtra(SearchManager.QUERY);
            fragment.getArguments().putString(DownloadFragment.nameKey, searchString);
            fragment.getLoaderManager().restartLoader(DownloadFragment.loaderId, null, fragment.loaderCallbacks);
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The query extra is passed on under FiducialeListFragment.codiceComuneKey together
            // with the intent's data URI.
            String codiceComuneString = intent.getStringExtra(SearchManager.QUERY);
            Intent startIntent = new Intent(this, FiducialiListActivity.class);
            startIntent.putExtra(FiducialeListFragment.codiceComuneKey, codiceComuneString);
            startIntent.setData(intent.getData());
            startActivity(startIntent);
        }
    }
}
