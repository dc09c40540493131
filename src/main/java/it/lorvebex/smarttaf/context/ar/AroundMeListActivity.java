/*
 * Lists the places around the current location, using a RadarManager that is created on the first
 * onResume, started on each resume and stopped in onStop. A progress dialog is shown from onCreate
 * until a location arrives, and again whenever the location becomes null. Each location update
 * copies the places into a new MatrixCursor, which is swapped into the list adapter, and the
 * previous cursor is closed. Tapping a row builds a content URI from the row's id and opens the
 * detail activity. The other two manager callbacks do nothing.
 */
package it.lorvebex.smarttaf.context.ar;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.StyleRes;
import it.lorvebex.smarttaf.db.FiducialiContract;

import java.util.Collections;
import java.util.List;

import unnamed.CadastralLocation;
import unnamed.DistanceComparator;
import unnamed.RadarListener;
import unnamed.RadarManager;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * Shows the places around the current location as a list.
 */
public class AroundMeListActivity extends ListActivity implements
		RadarListener {

	private RadarManager locationSelector;
	
	/**
	 * Created and shown in onCreate, dismissed once a location is known and shown again if the
	 * location is lost. Cancelling it goes to AroundMeListCancelListener.
	 */
	private ProgressDialog progressDialog;
	
	private Location location;

	private TextView emptyListText;


	/**
	 * The column names of each cursor row. "_id" is required by the cursor adapter and is read
	 * back by name in onListItemClick.
	 */
	final String[] COLUMNS = { "_id", "nomecanonico",
			"distanza" };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Only in landscape are the title removed and fullscreen set; this has to happen before
		// setContentView.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(LayoutIds.aroundme_activity);

		getListView().setFastScrollEnabled(true);
		emptyListText = (TextView) findViewById(ViewIds.emptyListText);
		
		
		progressDialog = new ProgressDialog(this, StyleRes.ProgressDialog);
		progressDialog.setTitle(getString(StringRes.aroundme_activity_gps_dialog_title));
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getString(StringRes.aroundme_activity_gps_dialog_message));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new AroundMeListCancelListener(this));
		progressDialog.show();

		ListCursorAdapter adapter = new ListCursorAdapter(this);
		setListAdapter(adapter);
		
		final ActionBar actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
        actionBar.setHomeAction(new ListHomeAction(this, DrawableIds.ic_actionbar_home));
        actionBar.addAction(new ListMenuAction(this,
                DrawableIds.ic_actionbar_more));
        actionBar.setTitle(String.format("%s - Posizione Corrente", getString(StringRes.short_app_name)));
	}


	@Override
	protected void onResume() {
		super.onResume();

		STApplication app = (STApplication) getApplicationContext();
		
		// Null until the first resume, and created only once, so the same manager is started again
		// on later resumes.
		if (locationSelector == null) {
			locationSelector = new RadarManager(app.getDataManager(), this,
					this);
		}
        locationSelector.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	    
	    locationSelector.stop();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(MenuIds.aroundme, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final STApplication app = (STApplication) getApplication();

		if (item.getItemId() == ViewIds.radar) {
			app.openArOrRadar(this, true);
			return true;
		} else if (item.getItemId() == ViewIds.map) {
			app.openAroundMeMap(this);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	

	@Override
	public void onLocationChanged(RadarManager locationSelector) {
		// Stores the latest location; only a non-null location refreshes the list.
		location = locationSelector.getLastLocation();
		if(location != null) {
			progressDialog.dismiss();
			
			final List<CadastralLocation> placeArray = locationSelector.getPlaces();
			
			// A null or empty place list shows the empty-list text.
			if(placeArray == null || placeArray.size() < 1) {
				emptyListText.setVisibility(View.VISIBLE);
			} else {
				emptyListText.setVisibility(View.INVISIBLE);
			}
			
			
		    MatrixCursor cursor = new MatrixCursor(COLUMNS, placeArray.size());
			
			// Collections.sort orders the returned list in place, and reversing it shows the rows
			// in the opposite of DistanceComparator's order.
			Collections.sort(placeArray, new DistanceComparator());
			
			Collections.reverse(placeArray);
			
			for(CadastralLocation place : placeArray) {
				cursor.addRow(new Object[] { place.getRowId(), place.getCanonicalName(), 
						place.getDistance() });
			}
			
			SimpleCursorAdapter adapter = ((SimpleCursorAdapter) getListAdapter());
			// swapCursor returns the previous cursor without closing it, so it is closed here.
			Cursor old = adapter.swapCursor(cursor);
			if(old != null) {
				old.close();
			}
		} else {
			progressDialog.show();
		}
	}

	@Override
	public void onPlacesUpdated(RadarManager locationSelector) {
	}

	@Override
	public void onUprightChanged(RadarManager locationSelector) {
	}


	/**
	 * Returns null until the first onResume creates the manager.
	 */
	public RadarManager getLocationSelector() {
		return locationSelector;
	}


	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Cursor cursor = (Cursor)getListView().getItemAtPosition(position);
		// The id is read back as a string and appended unencoded to the contract's content URI.
		String rowId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		Uri uri = FiducialiContract.CONTENT_URI.buildUpon()
				.appendEncodedPath(rowId).build();
		
		Intent i = new Intent(this, FiducialeInfoForAroundMeActivity.class);
		i.setData(uri);
		startActivity(i);
	}
}
