/*
 * A detail screen variant whose options menu offers Street View, a map app, the app's own
 * single-point map and the monograph. Unlike the map-only variant, it opens Street View without a
 * free-build check. Items go to the parent first, which consumes the map menu item and shows the
 * buy dialog.
 */
package it.lorvebex.smarttaf.context;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

import unnamed.PdfDownloadTask;

public class FiducialeInfoWithMapAndMonografiaActionActivity extends FiducialeInfoActivity {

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

		// Enable the action bar menu.
		//
		ActionBar actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		FiducialeInfoWithMapMonografiaMenuAction menuAction = new FiducialeInfoWithMapMonografiaMenuAction(
				this, DrawableIds.ic_actionbar_more);
		actionBar.addAction(menuAction);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(
				MenuIds.fiduciale_info_with_map_and_monografia,
				menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		// Either coordinate at 0, the default when none was read, disables both location items.
		if (longitude == 0 || latitude == 0)
		{
			// Do not enable.
			//
			menu.findItem(ViewIds.street_view).setEnabled(false);
			menu.findItem(ViewIds.google_maps).setEnabled(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean rc = true;

		if (super.onOptionsItemSelected(item) == false)
		{
			if (item.getItemId() == ViewIds.street_view)
			{
				openStreetView();
			}
			else if (item.getItemId() == ViewIds.google_maps)
			{
				openGeoMap();
			}			
			else if (item.getItemId() == ViewIds.map)
			{
				openMap();
			}	
			else if (item.getItemId() == ViewIds.monografia)
			{
				openMonografia();
			}
			else
			{
				// The parent already returned false for this item, so unmatched items report
				// false.
				rc =  super.onOptionsItemSelected(item);
			}
		}

		return rc;
	}

	private void openStreetView()
	{		
		// Let others know we wnt to check out a location in StreetView
		String queryStr = "google.streetview:cbll=" + latitude + "," + longitude + "&cbp=1,0,,0,1.0&mz=15";

		Uri uri = Uri.parse(queryStr);
		// Form the intent
		Intent streetIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(streetIntent);
	}

	private void openGeoMap()
	{
		String queryStr = "geo:" + latitude + "," + longitude;
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(queryStr));
		startActivity (i);
	}

	private void openMonografia()
	{
		// The arguments are null when the parent's first query returned no row.
		PdfDownloadTask pdf = new PdfDownloadTask(this, this.canonicalName, 
				this.municipalityCode, this.sheetNumber);

		pdf.execute((Void[]) null);
	}

	private void openMap()
	{
		STApplication app = (STApplication) this.getApplication();
		
		// Save the ID of the current fiducial.
		//
		app.setSelectedFiducialeId(rowId);
		
		Intent intent = new Intent(this, SinglePFMapActivity.class);
		this.startActivity(intent);
	}
}
