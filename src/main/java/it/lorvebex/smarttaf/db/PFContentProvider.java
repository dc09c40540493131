/*
 * Serves the PROVINCE, COMUNI and FIDUCIALI tables of the database opened by dbHelper through
 * content URIs. URI_MATCHER turns each URI into a code, and query, delete and update switch on
 * that code, rejecting any code they do not handle with IllegalArgumentException. Plain queries
 * are built with SQLiteQueryBuilder and return a cursor registered for change notification. The
 * two search-suggestion URIs build a MatrixCursor in suggestComuni or suggestFiduciali instead.
 * dbHelper is created in onCreate and must be set before any other method runs.
 */
package it.lorvebex.smarttaf.db;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

/**
 * Provider di contenuti per province, comuni e fiduciali, con i suggerimenti per la ricerca.
 * 
 */
public class PFContentProvider extends ContentProvider {
	/**
	 * Match codes returned by URI_MATCHER, one per registered path pattern; the switch statements
	 * below depend on these values staying distinct.
	 */
	public final static int	PROVINCE_LIST			= 0;
	public final static int	PROVINCE_ID				= 1;
	public final static int	PROVINCE_DOWNLOAD		= 2;
	public final static int	COMUNI_LIST				= 3;
	public final static int	COMUNI_ID				= 4;
	public final static int	COMUNI_BY_PROVINCIA		= 5;
	public final static int	COMUNI_SUGGEST			= 6;
	public final static int	FIDUCIALI_LIST			= 7;
	public final static int	FIDUCIALI_ID			= 8;
	public final static int	FIDUCIALI_BY_COMUNE		= 9;
	public final static int	SUGGEST_COMUNI_FIDUCIALI= 10;

	public static final UriMatcher URI_MATCHER;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

		URI_MATCHER.addURI(PfContract.AUTHORITY, "province", PROVINCE_LIST);
		URI_MATCHER.addURI(PfContract.AUTHORITY, "province/#", PROVINCE_ID);
		// The last segment here is a province CODICE, not an _id, and both query and update read
		// it that way.
		URI_MATCHER.addURI(PfContract.AUTHORITY, "province/download/*", PROVINCE_DOWNLOAD);

		URI_MATCHER.addURI(PfContract.AUTHORITY, "comuni", COMUNI_LIST);
		URI_MATCHER.addURI(PfContract.AUTHORITY, "comuni/#", COMUNI_ID);
		// The number in this path is the province _id, which the join in query compares against
		// province._id.
		URI_MATCHER.addURI(PfContract.AUTHORITY, "comuni/provincia/#", COMUNI_BY_PROVINCIA);
		// Both suggestion patterns require the typed text as the only selection argument; query
		// throws if it is missing.
		URI_MATCHER.addURI(PfContract.AUTHORITY, "comuni/" + SearchManager.SUGGEST_URI_PATH_QUERY,
				COMUNI_SUGGEST);

		URI_MATCHER.addURI(PfContract.AUTHORITY, "fiduciali", FIDUCIALI_LIST);
		URI_MATCHER.addURI(PfContract.AUTHORITY, "fiduciali/#", FIDUCIALI_ID);
		URI_MATCHER.addURI(PfContract.AUTHORITY, "fiduciali/comune/#", FIDUCIALI_BY_COMUNE);

		URI_MATCHER.addURI(PfContract.AUTHORITY, "comuni+fiduciali/" + SearchManager.SUGGEST_URI_PATH_QUERY,
				SUGGEST_COMUNI_FIDUCIALI);
	}

	/**
	 * Null until onCreate runs.
	 */
	TafDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new TafDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {	
		// Takes the first "limit" query parameter as the SQL LIMIT clause, so "?limit=10" passes
		// "10"; without the parameter the limit is null and no limit applies.
		String limit = null;
		List<String> limitList = uri.getQueryParameters("limit");
		if (limitList != null && limitList.size() > 0) {
			limit = limitList.get(0);
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (URI_MATCHER.match(uri)) {
		case PROVINCE_LIST:
			qb.setTables("PROVINCE");
			if (sortOrder==null) {
				sortOrder= "PROVINCE.NOME";
			}
			break;
		case PROVINCE_ID:
			qb.setTables("PROVINCE");
			// The single-row cases replace the caller's selection and arguments entirely, so any
			// selection the caller passes is ignored.
			selection= BaseColumns._ID + "= ?";
			selectionArgs= new String[]{uri.getLastPathSegment()};	
			break;
		case PROVINCE_DOWNLOAD:
			qb.setTables("PROVINCE");
			selection= "PROVINCE.CODICE= ?";
			selectionArgs= new String[]{uri.getLastPathSegment()};
			break;
		case COMUNI_LIST:
			qb.setTables("COMUNI");
			if (sortOrder==null){
				sortOrder= "COMUNI.NOME";
			}
			break;
		case COMUNI_ID:
			qb.setTables("COMUNI");
			selection= BaseColumns._ID + "= ?";
			selectionArgs= new String[]{uri.getLastPathSegment()};
			if (sortOrder==null) {
				sortOrder= "COMUNI.NOME";			
			}
			break;
		case COMUNI_BY_PROVINCIA:
			// With a null projection the cursor holds the columns of both joined tables, so there
			// are two _id columns.
			qb.setTables("comuni left join province on comuni.codice_provincia = province.codice");
			selection= "province._id = ?"; 
			selectionArgs= new String[]{uri.getLastPathSegment()}; 
			break;
		case COMUNI_SUGGEST:
			limitList = uri.getQueryParameters("limit");
			if (limitList != null && limitList.size() > 0) {
				limit = limitList.get(0);
			}
			if (selectionArgs == null || selectionArgs.length != 1) {
				throw new IllegalArgumentException();
			}
			// The text is lowercased before the prefix search. Any limit parameter on the URI is
			// passed along.
			return suggestComuni(selectionArgs[0].toLowerCase(), limit);
		case FIDUCIALI_LIST:
			qb.setTables("FIDUCIALI");
			if (sortOrder==null){
				sortOrder= "FIDUCIALI.FOGLIO, FIDUCIALI.FIDUCIALE";
			}
			break;
		case FIDUCIALI_ID:
			qb.setTables("FIDUCIALI");
			selection= BaseColumns._ID + "= ?";
			selectionArgs= new String[]{uri.getLastPathSegment()};
			break;
		case FIDUCIALI_BY_COMUNE:
			qb.setTables("fiduciali left join comuni on fiduciali.codice_comune = comuni.codice");
			selection= "COMUNI._id= ?";
			selectionArgs= new String[]{uri.getLastPathSegment()};
			break;
		case SUGGEST_COMUNI_FIDUCIALI:
			if (selectionArgs == null || selectionArgs.length != 1) {
				throw new IllegalArgumentException();
			}
			// The "pf" prefix picks the table to search: "PF12" becomes "pf12" and searches
			// fiduciali, while "Roma" becomes "roma" and searches comuni.
			String query = selectionArgs[0].toLowerCase();
			
			// sono fiduciali?
			if (query.startsWith("pf")) {
				return suggestFiduciali(query, limit);
			} else {
				return suggestComuni(query, limit);
			}
		default:
			throw new IllegalArgumentException();
		}
		
		// The notification URI lets observers of this URI see the notifyChange calls made in
		// delete and update.
		Cursor result= qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null,
				sortOrder, limit);
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}
	
	private Cursor suggestComuni(String query, String limit) {
		// Turns the text into a prefix pattern. For example, "ro" becomes "ro%", which matches any
		// comune whose NOME or CODICE starts with it.
		query += "%";
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("COMUNI");
		
		Cursor comuni= qb.query(dbHelper.getReadableDatabase(), 
				new String[]{
					 "COMUNI._id",
					 "COMUNI.NOME",
					 "COMUNI.CODICE"},
				"COMUNI.NOME LIKE ? OR COMUNI.CODICE LIKE ?",
				new String[]{query, query}, null, null, null, limit );

		// With no rows, the raw COMUNI cursor is returned as it is, not a suggestion-shaped
		// cursor.
		if(comuni==null || comuni.getCount()<1){
			return comuni;
		}

		// TEXT_1 holds NOME, TEXT_2 holds CODICE, the extra data repeats NOME, and the intent data
		// is a URI to the comune built from its _id.
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1, 
				SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA});

		if (comuni.moveToFirst()) {
			do {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				builder.add(comuni.getLong(comuni.getColumnIndex(BaseColumns._ID)));
				builder.add(comuni.getString(comuni.getColumnIndex("NOME")));
				builder.add(comuni.getString(comuni.getColumnIndex("CODICE")));
				builder.add(comuni.getString(comuni.getColumnIndex("NOME")));
				// Index 0 is _id because the projection lists it first.
				Uri uri = Uri.withAppendedPath(FiducialiContract.COMUNE_URI, comuni.getLong(0) + "");
				builder.add(uri);
			} while (comuni.moveToNext());
		}
		comuni.close();
		
		return cursor;
	}
	
	private Cursor suggestFiduciali(String query, String limit){
		Cursor cursor= null;
		// Needs at least one character after "pf". For example, "pf" alone returns a null cursor,
		// while "pf1" is searched as "pf1%".
		if (query.length() < 3) { // almeno "pf" + un carattere
			return cursor;
		}
		query += "%";
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The left join keeps fiduciali with no matching comune; their COMUNI.NOME, and so TEXT_2,
		// is null.
		qb.setTables("fiduciali left join comuni on fiduciali.codice_comune = comuni.codice");

		Cursor fiduciali = qb.query(dbHelper.getReadableDatabase(), 
				new String[]{
					 "FIDUCIALI._id",
					 "FIDUCIALI.NOME_CANONICO",
					 "COMUNI.NOME"},
				"FIDUCIALI.NOME_CANONICO LIKE ? ",
				new String[] { query }, null, null, null, limit);
	
		if(fiduciali==null || fiduciali.getCount()<1) {
			return fiduciali;
		}
		
		MatrixCursor matrix = new MatrixCursor(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA });
		
		if (fiduciali.moveToFirst()) {
			do {
				MatrixCursor.RowBuilder builder = matrix.newRow();
				// The positional indexes follow the projection order: _id, NOME_CANONICO, then
				// COMUNI.NOME.
				builder.add(fiduciali.getLong(0));
				builder.add(fiduciali.getString(1));
				builder.add(fiduciali.getString(2));
				Uri uri = Uri.withAppendedPath(FiducialiContract.CONTENT_URI, fiduciali.getLong(0) + "");
				builder.add(uri);

			} while (fiduciali.moveToNext());
		}
		fiduciali.close();
		
		return matrix;
	}

	@Override
	public Uri insert(Uri uri, ContentValues value) {
		// Inserts nothing and always returns null.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case FIDUCIALI_LIST:
			// selectionArgs[0] must be a province code; the selection string itself is ignored.
			if (selectionArgs == null || selectionArgs.length != 1) {
				throw new IllegalArgumentException();
			}
			
			String codiceProvincia= selectionArgs[0];
			String subQuery= "select COMUNI.CODICE from COMUNI where COMUNI.CODICE_PROVINCIA = ?";
			// The subquery collects every comune code of the province, so all fiduciali of that
			// province are deleted.
			String select= "FIDUCIALI.CODICE_COMUNE in (" + subQuery + ")";
			String[] selectArgs= new String[]{String.valueOf(codiceProvincia)};
			
			result= db.delete("FIDUCIALI", select, selectArgs);
			ContentValues values= new ContentValues();
			// Clears the timestamp that update writes for PROVINCE_DOWNLOAD, then notifies
			// observers of the province URI.
			values.putNull("DATA_AGGIORNAMENTO");			
			db.update("PROVINCE", values, "CODICE = ?", 
					new String[]{codiceProvincia});
			getContext().getContentResolver().notifyChange(ProvinceContract.CONTENT_URI, null);
			
			result+= db.delete("FIDUCIALI", select, selectArgs);
			
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException();
		}
		
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result= 0;
		SQLiteDatabase db= dbHelper.getWritableDatabase();
		
		switch (URI_MATCHER.match(uri)) {
		case PROVINCE_DOWNLOAD:
			// The caller's values and selection are discarded. If the CLEAN_PATH query parameter
			// is present, with any value, the timestamp is set to null; otherwise it becomes the
			// current time in milliseconds.
			values= new ContentValues(1);
			if(uri.getQueryParameter(ProvinceContract.CLEAN_PATH)!=null){
				values.putNull("DATA_AGGIORNAMENTO");
			} else {
				values.put("DATA_AGGIORNAMENTO", System.currentTimeMillis());
			}
			selection= "CODICE= ?";
			result= db.update("PROVINCE", values, selection,
					new String[] { uri.getLastPathSegment() });
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException();
		}

		return result;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Defers to the ContentProvider default, which calls insert for each value.
		return super.bulkInsert(uri, values);
	}

	@Override
	public String getType(Uri uri) {
		// Unlisted shapes give null. For example, "province/download/X" and "comuni/provincia/5"
		// have three segments and get no type, while "comuni/search_suggest_query" has two
		// segments and is typed as a single comuni item.
		String type= null;		
		
		// The table name is the first path segment, and an item adds its _id.
		List<String> paths= uri.getPathSegments();
		if (paths.size() >= 1) {
			if ("province".equals(paths.get(0))) {
				if (paths.size() == 1) {
					type= "vnd.android.cursor.dir/provincie";
				} else if(paths.size() == 2) {
					type= "vnd.android.cursor.item/provincie";
				}
			}
			if ("comuni".equals(paths.get(0))) {
				if (paths.size() == 1) {
					type= "vnd.android.cursor.dir/comuni";
				} else if(paths.size() == 2) {
					type= "vnd.android.cursor.item/comuni";
				}
			}
			if ("fiduciali".equals(paths.get(0))) {
				if (paths.size() == 1) {
					type= "vnd.android.cursor.dir/fiduciale";
				} else if (paths.size() == 2) {
					type= "vnd.android.cursor.item/fiduciale";
				}
			}
		}
		return type;
	}
}
