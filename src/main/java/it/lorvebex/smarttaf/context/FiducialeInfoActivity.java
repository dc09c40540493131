/*
 * Shows one fiducial point record, read from the content URI in the starting intent, as a list of
 * value/label rows. It also keeps the point's name, municipality code, sheet, row id and
 * coordinates in fields that subclasses use for their menu actions. onCreate queries that URI
 * twice: first for the displayed columns, then for latitude and longitude. Selecting the map menu
 * item shows a buy dialog; other items return false so a subclass can handle them.
 */
package it.lorvebex.smarttaf.context;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FiducialeInfoActivity extends ListActivity {
	
	public static final int DIALOG_FIRST = 0;
	public static final int DIALOG_SECOND = 1;
	
	ActionBar actionBar;
	protected String canonicalName;
	protected String sheetNumber;						// foglio
	protected String municipalityCode;				// codice comune
	/**
	 * Both stay 0 when the second query returns no row; subclasses treat 0 as missing coordinates.
	 */
	protected double  latitude;
	protected double  longitude;
	/**
	 * Filled from the _id column; the map-and-monograph subclass hands it to the application
	 * before opening the single-point map.
	 */
	protected long rowId;
	
	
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
		
		int orientation = this.getResources().getConfiguration().orientation;
		
		// The title feature must be requested before setContentView below, so this check has to
		// come first.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			      WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(LayoutIds.fiduciale_info_list);
		
		actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		FiducialeInfoCloseAction closeAction = 
            new FiducialeInfoCloseAction(this, DrawableIds.ic_actionbar_home);
		actionBar.setHomeAction( closeAction );
		
		// Fetch the PF record...
		//
		String[] from = new String[] {
				"_id",
				"NOME_CANONICO",
				"MONOGRAFIA_PLANIMETRICA",
				"COORDINATA_NORD",
				"COORDINATA_EST",
				"ATTENDIBLITA", 
				"MONOGRAFIA_ALTIMETRICA",
				"ATTENDIBILITA_ALTIMETRICA", 
				"CODICE_COMUNE", 
				"FOGLIO", 
				"ALLEGATO", 
				"FIDUCIALE",
				"CODICE_SEZIONE",
				"PARTICELLA" };
		
		// Must match from in length and order, because label[i] is paired with column i; the empty
		// first entry pairs with _id, which is never listed.
		String label[] = new String[] { 
				"",
				getString(StringRes.fiduciale_nome_canonico),
				getString(StringRes.fiduciale_mon_plan),
				getString(StringRes.fiduciale_coord_n),
				getString(StringRes.fiduciale_coord_e),
				getString(StringRes.fiduciale_attend),
				getString(StringRes.fiduciale_mon_alt),
				getString(StringRes.fiduciale_att_alt),
				getString(StringRes.fiduciale_codice_comune),
				getString(StringRes.fiduciale_foglio),
				getString(StringRes.fiduciale_allegato),
				getString(StringRes.fiduciale_fiduciale),
				getString(StringRes.fiduciale_codice_sezione),
				getString(StringRes.fiduciale_particella)
        };
		
		// The projection order fixes the cursor's column indices, so c.getString(i) reads the
		// column named from[i].
		Cursor c = getContentResolver().query(getIntent().getData(), from, null, null, null);
		ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();

		// With no matching row the list stays empty and the name, code and sheet fields remain
		// null.
		if (c.moveToFirst()) {
			for (int i = 0; i < from.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Key "1" carries the label and key "0" the value; the adapter below maps "0" to
				// text1 and "1" to text2.
				map.put("1", label[i]);
				
				// Do not add latitude and longitude.
				//
				if (!from[i].equals("LATITIDINE") && !from[i].equals("LONGITUDINE"))
				{
					// Coordinates use the default locale's number format, which groups thousands
					// and keeps at most three fraction digits: 4512345.6789 shows as
					// "4,512,345.679" in an English locale.
					if (from[i].equals("COORDINATA_EST") ||
					    from[i].equals("COORDINATA_NORD"))
					{
						NumberFormat format = NumberFormat.getInstance();
						map.put("0", format.format(c.getDouble(i)));
					} 
					else
					{
						map.put("0", c.getString(i));
					}
				}
				
				// The _id column only sets rowId, so each other column adds exactly one row to
				// entries.
				if (from[i].equals("_id"))
				{
					// Save for future use.
					//
					rowId = c.getLong(i);
				}
				else 
				{
					if (from[i].equals("CODICE_COMUNE"))
					{
						this.municipalityCode = c.getString(i);
					}
					else if (from[i].equals("FOGLIO"))
					{
						this.sheetNumber = c.getString(i);
					}
					else if (from[i].equals("NOME_CANONICO"))
					{
						this.canonicalName = c.getString(i);
						
						// Update the action bar with the canonical name.
						// 
						String title = String.format("%s - %s", 
								getString(StringRes.short_app_name), canonicalName);
						
						actionBar.setTitle(title);
					}
					
					entries.add(map);
				}
				
			}
		}
		c.close();
		
		FiducialeInfoListAdapter adapter = new FiducialeInfoListAdapter(this, this, entries,
				LayoutIds.fiduciale_info_list_item, new String[] { "0", "1" }, new int[] {
						android.R.id.text1, android.R.id.text2 });
		setListAdapter(adapter);
		
		// Fetch latitude and longitude.
		//
		String[] coo_from = new String[] { 
				"_id",
				"LATITIDINE",
				"LONGITUDINE"
		};
		
		// A second query on the same URI fetches the coordinates, which are stored but not
		// displayed.
		c = getContentResolver().query(getIntent().getData(), coo_from, null, null, null);
		if (c.moveToFirst()) {
			for (int i = 0; i < coo_from.length; i++)
			{
				if (coo_from[i].equals("LATITIDINE"))
				{
					this.latitude = c.getDouble(i);
				}
				else if (coo_from[i].equals("LONGITUDINE"))
				{
					this.longitude = c.getDouble(i);
				}
	
			}
		}
		c.close();
	}
	
	/**
	 * Subclasses call this first and handle their own items when it returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (STApplication.isMapMenuItem(this, item))
		{
			showDialog(DIALOG_FIRST);
			return true;
		}
		return false;
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {

        // Both ids build the same buy dialog; any other id yields null.
        switch(id) {
        case DIALOG_FIRST:
            return STApplication.buildBuyDialog(this).create();
        case DIALOG_SECOND:
            return STApplication.buildBuyDialog(this).create();
        }
        return null;
    }
    
}
