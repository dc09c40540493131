/*
 * Hosts the comune list fragment under the action bar and routes search and view intents to it. On
 * first creation the fragment is added with the intent's extras as its arguments, plus the search
 * query under ARG_NOME for a search intent. After recreation the restored fragment is looked up
 * instead. A new search intent sent to the running activity replaces its intent and restarts the
 * fragment's loader, while a view intent opens the fiducial list of the chosen comune.
 */
package it.lorvebex.smarttaf.context.list;

import android.app.SearchManager;
import android.content.Intent;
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

public class ComuniListActivity extends FragmentActivity {

    public static final String EXTRA_TITLE = "title";

    ComuniListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; in landscape the title is
        // dropped and the window goes fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(LayoutIds.fragment_activity);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it and the field is set to the restored one.
        if (savedInstanceState == null) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            listFragment = new ComuniListFragment();
            transaction.add(ViewIds.fragmentContainer, listFragment);

            // Arguments are set after add but before commit, which works because the fragment is
            // not attached until the transaction runs.
            listFragment.setArguments(getIntent().getExtras());

            if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
                String nome = getIntent().getStringExtra(SearchManager.QUERY);
                listFragment.getArguments().putString(ComuniListFragment.ARG_NOME, nome);
            }
            transaction.commit();
        } else {
            listFragment = (ComuniListFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        }

        ActionBar actionBar = (ActionBar) findViewById(ViewIds.actionbar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        final String titleFormat = "%s - %s";
        // The title becomes the short app name, a dash and the title extra; a missing extra is
        // printed as null.
        title = String.format(titleFormat, getString(StringRes.short_app_name), title);

        actionBar.setTitle(title);
        actionBar.setHomeAction(new ComuniListHomeAction(this, DrawableIds.ic_actionbar_home));
    }

    /**
     * The analytics session runs from onStart to onStop.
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
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String nome = intent.getStringExtra(SearchManager.QUERY);
            listFragment.getArguments().putString(ComuniListFragment.ARG_NOME, nome);
            // The fragment reads the query and the data of the activity's intent, as when a
            // search starts this screen.
            setIntent(intent);
            // restartLoader drops the current loader and calls onCreateLoader again, which reads
            // the query from the intent just set.
            listFragment.getLoaderManager().restartLoader(ComuniListFragment.LOADER_ID, null, listFragment);
        }

        // A view intent carries the chosen comune's URI as its data. It opens that comune's
        // fiducial list, with the query extra under FiducialeListFragment.codiceComuneKey.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Intent newIntent = new Intent(this, FiducialiListActivity.class);
            newIntent.putExtra(FiducialeListFragment.codiceComuneKey, query);
            newIntent.setData(intent.getData());
            startActivity(newIntent);
        }
    }
}
