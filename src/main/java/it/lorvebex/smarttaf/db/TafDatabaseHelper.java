package it.lorvebex.smarttaf.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.lorvebex.smarttaf.STApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.DebugUtils;

/**
 * Si occupa di creare il database al primo accesso e di importare i dati da assets.
 *
 */
public class TafDatabaseHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "main";
	/**
	 * Raising this number runs onUpgrade on existing installs. onUpgrade drops every table and
	 * reimports the asset data.
	 */
	private final static Integer DATABASE_VERSION = 3;
	Context context;

	public TafDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugUtils.logInfo("CREATING DB");
		createTables(db);
		// Tables must exist before the asset runs, because its CREATE lines are skipped.
		executeSqlAsset(context, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugUtils.logInfo("UPGRADING DB");
		// Anything stored since the last import is lost, including downloaded fiduciali and update
		// dates.
		dropTables(db);
		createTables(db);
		executeSqlAsset(context, db);
		
		// The dialog flag is reset only when the helper was built with an Activity context. The
		// cast assumes the application is an STApplication.
		if (context instanceof Activity) {
			((STApplication) ((Activity)context).getApplication()).setProvinceDialogShown(false);
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	protected static void dropTables(SQLiteDatabase db) {
		// IF EXISTS lets this run against any earlier schema, including one that lacks some of
		// these tables.
		db.execSQL("DROP TABLE IF EXISTS 'PROVINCE'");
		db.execSQL("DROP TABLE IF EXISTS 'COMUNI'");
		db.execSQL("DROP TABLE IF EXISTS 'FIDUCIALI'");
		db.execSQL("DROP TABLE IF EXISTS 'ORIGINI'");
	}
	
	protected static void createTables(SQLiteDatabase db) {
		createProvinceTable(db);
		createComuniTable(db);
		createFiduciali(db);
		createOrigini(db);
	}
	
	/**
	 * Crea la tabella delle province con codici, nomi, nome del file TAF e data di aggiornamento.
	 * 
	 * @param db
	 */
	private static void createProvinceTable(SQLiteDatabase db) {
		// NOCASE on NOME makes the provider's default sort by PROVINCE.NOME case-insensitive.
		String query = "CREATE TABLE 'PROVINCE' ('_id' INTEGER PRIMARY KEY ,'NOME' TEXT COLLATE NOCASE,"
				+ "'CODICE' TEXT,'NOME_FILE_TAF' TEXT,'DATA_AGGIORNAMENTO' INTEGER);";
		db.execSQL(query);
	}

	/**
	 * Crea la tabella dei comuni con codici, nomi e codice della provincia.
	 * 
	 * @param db
	 */
	private static void createComuniTable(SQLiteDatabase db) {
		String query = "CREATE TABLE 'COMUNI' ('_id' INTEGER PRIMARY KEY ,'NOME' TEXT,'CODICE' TEXT,"
				+ "'CODICE_PROVINCIA' TEXT);";
		db.execSQL(query);
	}

	/**
	 * Crea la tabella dei fiduciali con i dettagli e l'indice su nome canonico e codice del comune.
	 * 
	 * @param db
	 */
	private static void createFiduciali(SQLiteDatabase db) {
		String query = "CREATE TABLE 'FIDUCIALI' ("
				+ "'_id' INTEGER PRIMARY KEY ,"
				+ "'NOME_CANONICO' TEXT,"
				+ "'CODICE_COMUNE' TEXT,"
				+ "'CODICE_SEZIONE' TEXT,"
				+ "'FOGLIO' INTEGER,"
				+ "'ALLEGATO' TEXT,"
				+ "'FIDUCIALE' INTEGER,"
				+ "'PARTICELLA' TEXT,"
				+ "'MONOGRAFIA_PLANIMETRICA' TEXT,"
				+ "'COORDINATA_NORD' REAL,"
				+ "'COORDINATA_EST' REAL,"
				+ "'ATTENDIBLITA' INTEGER,"
				+ "'MONOGRAFIA_ALTIMETRICA' TEXT,"
				+ "'ATTENDIBILITA_ALTIMETRICA' INTEGER,"
				+ "'LATITIDINE' REAL,"
				+ "'LONGITUDINE' REAL"
				+ ");";
		db.execSQL(query);

		query = "create index 'FIDUCIALI_NOME_CANONICO' on FIDUCIALI (NOME_CANONICO ASC, CODICE_COMUNE);";
		db.execSQL(query);
	}

	private static void createOrigini(SQLiteDatabase db) {
		
		// CODICE_PF is UNIQUE, so inserting a duplicate code fails. SQLiteDatabase.insert reports
		// this by returning -1 rather than throwing.
		String query = "CREATE TABLE 'ORIGINI' ("
				+ "'_id' INTEGER PRIMARY KEY ,"
				+ "'CODICE_COMUNE' TEXT,"
				+ "'CODICE_PF' TEXT UNIQUE ,"
				+ "'LATITIDINE' REAL,"
				+ "'LONGITUDINE' REAL,"
				+ "'COORDINATA_N' REAL,"
				+ "'COORDINATA_E' REAL,"
				+ "'LATITIDINE_2' REAL,"
				+ "'LONGITUDINE_2' REAL,"
				+ "'COORDINATA_N_2' REAL,"
				+ "'COORDINATA_E_2' REAL"
				+ ");";
		db.execSQL(query);

		query = "create index 'ORIGINI_CODICE_COMUNE' on ORIGINI (CODICE_COMUNE ASC);";
		db.execSQL(query);
	}
	
	
	/**
	 * Esegue i comandi SQL memorizzati in una asset, una riga per comando, saltando le righe BEGIN,
	 * COMMIT e CREATE.
	 * 
	 * @param context
	 * @param db
	 */
	private static void executeSqlAsset(Context context, SQLiteDatabase db) {
		// The asset is read as plain text, one SQL statement per line. A statement split across
		// lines will not execute. The reader closes the asset however the import ends.
		try (InputStream f = context.getAssets().open("db.jpg"); //$NON-NLS-1$
			BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(f))) {
			for (;;) {
				String line = inputBuffer.readLine();
				if (null == line) {
					break;
				}
				line = line.trim();
				// CREATE lines are skipped because createTables has already built the schema.
				// BEGIN and COMMIT are skipped because SQLiteOpenHelper already runs onCreate and
				// onUpgrade inside a transaction.
				if (line.startsWith("BEGIN") || line.startsWith("COMMIT") || line.startsWith("CREATE")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					continue;
				}
				db.execSQL(line);
			}
		} catch (SQLException e) {
			// The first failing statement ends the import, and later lines are not run. The
			// exception is swallowed, so database creation still completes.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Legge il file di inizializzazione delle province
	 * @param inputBuffer	buffer contenitore dei dati
	 * @param db
	 * @throws IOException
	 */
	public static void importProvince(BufferedReader inputBuffer, SQLiteDatabase db) throws IOException {
		long lineNum = -1;
		String line;
		ContentValues values = new ContentValues();
		for (;;) {
			line = inputBuffer.readLine();
			if (null == line) {
				break;
			}
			lineNum++;
			if (line.length() == 0) {
				Log.d("LseOpenHelper", "WARNING: empty line at "+lineNum+", skipped." );
				continue;
			}
			values.clear();
			boolean result = parseProvinceLine(line, db, values);
			if (!result) {
				Log.d("LseOpenHelper", "ERROR: on line "+lineNum+", skipped.");
			}
		}
	}

	/**
	 * Parser per l'inizializzazione dei dati nella tabella delle province
	 * 
	 * @param line
	 *            una linea del file di testo
	 * @param db
	 * @param values
	 * @return
	 */
	public static boolean parseProvinceLine(String line, SQLiteDatabase db,
			ContentValues values) {
		boolean result = false;

		// Requires a non-empty line. importProvince skips empty lines before calling this.
		if (line.charAt(0) == ';') {
			// trattasi di commento
			result = true;
		} else {
			// split drops trailing empty fields, so "code=name=" gives two fields and
			// NOME_FILE_TAF is stored as null. Fields after the third are ignored.
			String[] p = line.split("=");
			if (p.length >= 2) {
				String codice = p[0];
				String nome = p[1];
				String nomeFileTaf= null;
				if (p.length > 2) {
					nomeFileTaf= p[2];
				}
				values.put("NOME", nome);
				values.put("CODICE", codice);
				values.put("NOME_FILE_TAF", nomeFileTaf);

				db.insert("PROVINCE", null, values);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Importa la tabella dei comuni. Le righe che iniziano con '[' contengono il codice della
	 * provincia, le altre un comune di quella provincia. Un comune prima di ogni intestazione
	 * interrompe l'importazione con un'eccezione.
	 * 
	 * @param inputBuffer
	 * @param db
	 */
	public static void importComuni(BufferedReader inputBuffer, SQLiteDatabase db){
		try{
			String line;
			long lineNum = -1;
			ContentValues values = new ContentValues();
			String codiceProvincia = null;
			for (;;) {
				line = inputBuffer.readLine();
				if (null == line) {
					break;
				}
				lineNum++;
				if (line.length() == 0) {
					continue;
				}
				if(line.substring(0,1).equals("[")){
					// The two characters after '[' form the province code. For example, "[MI]"
					// gives "MI".
					codiceProvincia= substringTrimmed(line, 1, 3);
					if (codiceProvincia == null || codiceProvincia.length() == 0) {
					}
				}else{
					if(codiceProvincia== null){
						// Rethrown through rethrow, so this unchecked escape stops the whole
						// import.
						throw new Exception();
					}
					values.clear();
					values.put("CODICE_PROVINCIA", codiceProvincia);
					boolean result = parseComuneLine(line, db, values);
					if (!result) {
						Log.d("LseOpenHelper", "ERROR: on line "+lineNum+", skipped.");
					}
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Estrae da una linea nel formato "CODICE=NOME" il codice e il nome del comune e li inserisce
	 * nella tabella dei comuni.
	 * 
	 * @param line
	 * @param db
	 * @param values
	 * @return
	 */
	public static boolean parseComuneLine(String line, SQLiteDatabase db, ContentValues values) {
		boolean result = false;

		// Fixed columns: code in characters 0 to 3, '=' at index 4, name from index 5. "A123=Roma"
		// gives "A123" and "Roma". A line shorter than 5 characters has an empty separator and is
		// skipped.
		String codice = substringTrimmed(line, 0, 4);
		String uguale = substringTrimmed(line, 4, 5);
		String nome = substringTrimmed(line, 5, 1000);
		if (!uguale.equals("=")) {
			Log.d("LseOpenHelper", "ERROR: Wrong separator (expected '=', got " + uguale);
		} else {
			values.put("CODICE", codice);
			values.put("NOME", nome);
			db.insert("COMUNI", null, values);
			result = true;
		}

		return result;
	}

	/**
	 * Importa la tabella delle origini
	 * 
	 * @param inputBuffer
	 * @param db
	 * @throws IOException
	 */
	public static void importOrigini(BufferedReader inputBuffer, SQLiteDatabase db)	throws IOException {
		long linesNumber = -1;
		String line;
		String fields[];
		ContentValues values = new ContentValues();
		
		long totRecords= 0;
		
		for (;;) {
			line = inputBuffer.readLine();
			if (null == line) {
				break;
			}
			linesNumber++;
			if (line.length() == 0) {
				continue;
			}

			// Field 0 is never read. Field 7 is skipped as well: the second origin starts at field
			// 8.
			fields = line.split(",");
			if (fields.length < 7) {
				continue;
			}
			values.clear();
	
				String codiceComune = "";
				if (fields.length >= 7) {
					codiceComune= fields[1];
					String codicePf = fields[2];
					String latitudine = fields[3];
					String longitudine = fields[4];
					String coordinataN = fields[5];
					String coordinataE = fields[6];
					
					double latitudineD= parseDoubleOrZero(latitudine);
					double longitudineD= parseDoubleOrZero(longitudine);
					double coordinataND= parseDoubleOrZero(coordinataN);
					double coordinataED= parseDoubleOrZero(coordinataE);

					values.put("CODICE_COMUNE", codiceComune);
					values.put("CODICE_PF", codicePf);
					values.put("LATITIDINE", latitudineD);
					values.put("LONGITUDINE", longitudineD);
					values.put("COORDINATA_N", coordinataND);
					values.put("COORDINATA_E", coordinataED);
				}
				// The second origin is read only when there are exactly 12 fields. Because split
				// drops trailing empty fields, a line ending in empty values counts as having
				// none.
				if (fields.length == 12) {
					String latitudine_2 = fields[8];
					String longitudine_2 = fields[9];
					String coordinataN_2 = fields[10];
					String coordinataE_2 = fields[11];
					
					double latitudineD_2= parseDoubleOrZero(latitudine_2);
					double longitudineD_2= parseDoubleOrZero(longitudine_2);
					double coordinataND_2= parseDoubleOrZero(coordinataN_2);
					double coordinataED_2= parseDoubleOrZero(coordinataE_2);

					values.put("LATITIDINE_2", latitudineD_2);
					values.put("LONGITUDINE_2", longitudineD_2);
					values.put("COORDINATA_N_2", coordinataND_2);
					values.put("COORDINATA_E_2", coordinataED_2);
				} else {
					DebugUtils.logInfo("Warning, comune with no origine2: " + codiceComune);
				}
				// totRecords counts insert attempts, not rows stored.
				db.insert("ORIGINI", null, values);
				totRecords++;
		}
		Log.d("LseOpenHelper", "Origini: " + totRecords + " (" + (linesNumber + 1) + " lines)");
	}
	

	/**
	 * Sostituto di substring con controllo e valore limite corretto.
	 * 
	 * @param input	la stringa su cui lavorare
	 * @param begin	indice di inizio
	 * @param end	indice di fine
	 * @return this.trim()
	 */
	public static String substringTrimmed(String input, int begin, int end) {
		// Expects begin <= end. An end past the string is clamped. For example, ("AB", 1, 3) gives
		// "B", and a begin at or past the length gives "".
		if (begin >= input.length()) {
			return "";
		}
		if (end > input.length()) {
			end = input.length();
		}
		String res = input.substring(begin, end);
		return res.trim();
	}

	/**
	 * A null string throws NullPointerException. Empty or non-numeric text gives 0.
	 */
	public static int parseIntOrZero(String s) {
		int res = 0;
		if (s.length() == 0) {
			return res;
		}
		try {
			res = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return res;
	}

	public static double parseDoubleOrZero(String s) {
		double res = 0.0d;
		if (s.length() == 0) {
			DebugUtils.logInfo("WARNING zero len double: " + s);
			return res;
		}
		try {
			res = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			DebugUtils.logInfo("WARNING number format exception: " + s);
		}
		return res;
	}

	/**
	 * Completa il codice del comune fino a 4 caratteri (0033)
	 * 
	 * @param codice
	 * @return
	 */
	public static String padCodeTo4(String codice) {
		// Codes shorter than 4 characters are left-padded with zeros, so "33" becomes "0033".
		// Longer codes are logged and returned unchanged.
		String result = codice;
		switch (codice.length()) {
		case 0:
			result = "0000" + codice;
			break;
		case 1:
			result = "000" + codice;
			break;
		case 2:
			result = "00" + codice;
			break;
		case 3:
			result = "0" + codice;
			break;
		case 4:
			result = codice;
			break;
		default:
			DebugUtils.logInfo("Wrong string len (" + codice.length() + ") for string: \""
					+ codice + "\"");
		}
		return result;
	}

	/**
	 * Completa il codice della provincia con zeri iniziali fino a 2 caratteri; i codici di 2 o 3
	 * caratteri restano invariati
	 * 
	 * @param codice
	 * @return
	 */
	public static String padCodeTo3(String codice) {
		// A single character gets one leading zero, so "5" becomes "05". Codes of 2 or 3
		// characters pass unchanged. Longer codes are logged and returned as they are.
		String result = codice;
		switch (codice.length()) {
		case 0:
			result = "00" + codice;
			break;
		case 1:
			result = "0" + codice;
			break;
		case 2:
			result = codice;
			break;
		case 3:
			result = codice;
			break;
		default:
			DebugUtils.logInfo("Wrong string len (" + codice.length() + ") for string: \""
					+ codice + "\"");
		}
		return result;
	}
	
	/**
	 * Estrae il codice del comune in base all'id
	 * @param id
	 * @return	codice del comune
	 */
	public String getCodiceComune(String id){
		// Returns null when no comune has that _id.
		String result= null;
		String selection= "_id = ?";
		SQLiteDatabase db= this.getReadableDatabase();
		
		Cursor cursor= db.query("COMUNI", new String[]{"CODICE"}, selection, 
				new String[]{""+id}, null, null, null);
		
		if (cursor.moveToFirst()) {
			result= cursor.getString(cursor.getColumnIndex("CODICE"));
		}
		
		cursor.close();
		db.close();
		
		return result;
	}
	
	
	/**
	 * Applica una funzione di aggregazione a una colonna dei fiduciali di un comune, considerando
	 * solo i valori maggiori di zero
	 * @param codiceComune
	 * @param colonna	colonna da aggregare
	 * @param operazione	funzione di aggregazione SQL, per esempio "sum"
	 * @return	il valore aggregato, -1 se la query non restituisce righe
	 */
	public double aggregateCoordinate(String codiceComune, String colonna, String operazione){
		double res= -1.0d;
		SQLiteDatabase db= this.getReadableDatabase();
		// colonna and operazione are pasted into the SQL text. Only codiceComune is bound as a
		// parameter, so the other two must be plain column and function names.
		Cursor cursor= db.rawQuery("select "+ operazione + "(" 
				+ colonna
				+ ") from FIDUCIALI"+
				" where CODICE_COMUNE = ? " +
				"and "+ colonna + " > '0.0'", new String[]{String.valueOf(codiceComune)});
		if(cursor.moveToFirst()){
			res= cursor.getDouble(0);
		}
		cursor.close();
		db.close();
		return res;
	}

	// rilancia l'eccezione senza doverla dichiarare
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The type parameter T is inferred as RuntimeException at the call site, so checked
		// exceptions pass without a throws clause. The return type lets callers write "throw
		// rethrow(t)", which tells the compiler that the path ends there.
		throw (T) thrown;
	}
}
