/*
 * A Location subclass for one fiducial point read from the content provider. It holds the row id,
 * canonical name, foglio and comune code, and caches a bearing and distance that
 * updateBearingAndDistance recomputes from an observer position. findById builds a single-row URI
 * from the id and maps the row through fromCursor. Until a position is supplied, the distance
 * stays at Float.MAX_VALUE and the bearing at 0.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

import it.lorvebex.smarttaf.db.FiducialiContract;

public class CadastralLocation extends Location {
	
	/**
	 * The canonical file name of the fiduciale
	 */
	private String canonicalName;
	
	/**
	 * The location distance in meters from the origin
	 */
	private float distance;
	
	/**
	 * Angle in degrees relative to the origin, in the range [-180,180]
	 */
	private float bearing;
	
	private long rowId;
	
	private int foglio;
	
	private String codiceComune;
	
	public CadastralLocation(long rowId, String canonicalName, double lat, double lng, int foglio, String codiceComune) {
		
		// The position is stored on the base Location so that the inherited distanceTo and
		// bearingTo work on this object.
		super("ARLocation");		
		super.setLatitude(lat);
		super.setLongitude(lng);
		this.canonicalName = canonicalName;
		this.rowId = rowId;
		this.foglio = foglio;
		this.codiceComune = codiceComune;

		this.bearing = 0;
		// Float.MAX_VALUE marks "no distance known yet", so DistanceComparator, which sorts by
		// descending distance, puts such points first.
		this.distance = Float.MAX_VALUE;
	}
	
	public String getCanonicalName() {
		return canonicalName;
	}
	
	public String getYear() {
		// Needs a name of at least 4 characters, otherwise substring throws
		// StringIndexOutOfBoundsException.
		return canonicalName.substring(0, 4);
	}
	
	public String getYearFoglio() {
		// Needs at least 9 characters; the result covers indices 0 to 8.
		return canonicalName.substring(0, 9);
	}
	
	public String getFoglioPart() {
		// Returns indices 5 to 8, skipping index 4; RadarManager counts places by this value.
		return canonicalName.substring(5, 9);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Update bearing and distance from the given location.<br>
	 * After this method completes, the bearing and distance to the specified 
	 * location can be retrieved using {@link getBearing} and {@link getDistance}.
	 * @param from The source location.
	 */
	public void updateBearingAndDistance(Location from) {
		// A null observer resets the bearing and distance to the constructor's defaults instead of
		// leaving stale values.
		if (from != null) {
			bearing = from.bearingTo(this);
			distance = from.distanceTo(this);
		}
		else {
			this.bearing = 0;
			this.distance = Float.MAX_VALUE;
		}
	}
	
	@Override
	public String toString() {
		return this.getCanonicalName();
	}
	
	/**
	 * Overrides Location.getBearing, so callers get the bearing from the last observer, not the
	 * bearing held by the base Location.
	 */
	public float getBearing() {
		return bearing;
	}
	
	public float getDistance() {
		return distance;
	}
	
	public long getRowId() {
		return rowId;
	}
	
	public int getFoglio() {
		return foglio;
	}
	
	public String getCodiceComune() {
		return codiceComune;
	}
	
	public static CadastralLocation findById(Context context, long id) {
		// The id is appended as a path segment to address one row; the method returns null when
		// the cursor is null, empty or lacks a column.
		Uri singleRecordUri = FiducialiContract.CONTENT_URI.buildUpon()
		    .appendEncodedPath(id + "").build();
		
		CadastralLocation rec = null;
		
		String projection[] = {
			"_id",
			"NOME_CANONICO",
			"LATITIDINE",
			"LONGITUDINE",
			"FOGLIO",
			"CODICE_COMUNE"	
		};
		
		ContentResolver cres = context.getContentResolver();
        Cursor cur = cres.query(singleRecordUri, projection, null, null, null);       
		
        // Only the first row is mapped; the cursor is closed whether or not a row was found.
        if (cur != null && cur.moveToNext()) {
        	rec = fromCursor(cur);
        }
        
        if (cur != null) {
        	cur.close();
        }
        
		return rec;
	}
	
	/**
	 * Columns are looked up by name, so the projection order does not matter here; any missing
	 * column makes the whole result null.
	 */
	private static CadastralLocation fromCursor(Cursor cur) {
		CadastralLocation rec = null; 
		
		int column = cur.getColumnIndex("_id");
        if (column != -1) {
            long rowId = cur.getLong(column);                    
            
            column = cur.getColumnIndex("LATITIDINE");
            if (column != -1) {
            	double lat = cur.getDouble(column);
            	
            	column = cur.getColumnIndex("LONGITUDINE");
            	if (column != -1) {
            		double lng = cur.getDouble(column);
            		
            		column = cur.getColumnIndex("NOME_CANONICO");
            		if (column != -1) {
            			String canonicalName = cur.getString(column);
            			
            			column = cur.getColumnIndex("FOGLIO");
            			if (column != -1) {
            				int foglio = cur.getInt(column);
            				
            				column = cur.getColumnIndex("CODICE_COMUNE");
            				if (column != -1) {
            					String codiceComune = cur.getString(column);
            					
            					rec = new CadastralLocation(rowId, canonicalName, lat, lng, foglio, codiceComune);
            				}
            			}
            		}
            	}
            }
        }
	    
		return rec;
	}
	
}
