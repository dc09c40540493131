/*
 * Shows on a map the fiducial points of one comune. The comune is named by the last segment of the
 * intent's data URI. It is looked up for its code, and the map is centered on the midpoint of its
 * points' bounding box. Every refresh runs loadSelectedComune before refreshNearbyComuni, so
 * selectedComune is current when loadComuni decides which nearby point to skip. Refreshes come
 * from the post in onCreate, the delayed post in update() and balloon openings in the overlay. The
 * red overlay holds the one point whose id the application stores as selected. The blue overlay
 * holds the comune's other points inside a square around the map center, all rebuilt on the main
 * thread through handler.
 */
package it.lorvebex.smarttaf.context.list;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;
import it.lorvebex.smarttaf.view.MapView;
import it.lorvebex.smarttaf.view.Updatable;

import java.util.List;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.FiducialeItem;

public class ComuneMapActivity extends MapActivity implements Updatable {

    /**
     * Half-width in degrees of the square searched around the map center, applied to latitude and
     * longitude alike; a center at 45.0, 9.0 gives latitudes 44.988 to 45.012 and longitudes 8.988
     * to 9.012.
     */
    private static final double SEARCH_RADIUS = 0.012;

    /**
     * Id passed to showDialog for the dialog listing the maps to buy; onCreateDialog builds it
     * from this id.
     */
    public static final int DIALOG_APP_INFO = 0;

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_MENU = "show_menu";

    /** Flag che indica se visualizzare il menu con la freccia */
    boolean showMenu;
    boolean mapReady;

    /** Codice del comune selezionato */
    String comuneCode;
    /** Mappa */
    MapView mapView;

    /**
     * Main-thread handler that runs every refresh task; ComuneMarkerOverlay also posts through it,
     * and onCreate creates it before the overlays.
     */
    Handler handler;

    /** Ultimo punto sul quale e' stata centrata la mappa */
    private GeoPoint lastCenter;
    /** Ultimo livello di ingradimento usato sulla mappa */
    private int lastZoom;

    /**
     * Blue markers for the comune's points near the map center, rebuilt by loadComuni.
     */
    private ComuneMarkerOverlay comuniOverlay;
    /**
     * Red marker for the selected point only, rebuilt by loadSelectedComune.
     */
    private ComuneMarkerOverlay selectedOverlay;
    /** Placemark attualmente selezionato */
    private CadastralLocation selectedComune;
    /** Pulsante di info */
    private Button infoButton;

    /**
     * Zoom used when centering on the comune, and also the lowest zoom at which
     * refreshNearbyComuni queries nearby points; below it the blue overlay is emptied.
     */
    final int defaultZoom = 16;

    /**
     * One runnable reused for every refresh. It runs loadSelectedComune, then refreshNearbyComuni.
     */
    private ComuneMapUpdateTask updateTask = new ComuneMapUpdateTask(this);

    /**
     * The analytics session runs from onStart to onStop, keyed by a string resource.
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

        // Window features must be requested before setContentView, so the orientation check comes
        // first; in landscape the title bar is dropped and the window goes fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        handler = new Handler();

        setContentView(LayoutIds.map_activity);

        mapView = (MapView) findViewById(ViewIds.mapview);
        mapView.setBuiltInZoomControls(true);
        // Registers the activity as the view's Updatable, whose update() schedules a delayed
        // refresh.
        mapView.setListener(this);

        // Overlay per le informazioni sulle fiducia
        comuniOverlay = new ComuneMarkerOverlay(this, this, getResources().getDrawable(DrawableIds.blue_marker), mapView);
        // Same owner arguments as the blue overlay; only the marker drawable differs, red for the
        // selected point.
        selectedOverlay = new ComuneMarkerOverlay(this, this, getResources().getDrawable(DrawableIds.red_marker), mapView);

        // Visualizzo il pulsante di freccia solamente se richiesto
        showMenu = getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true);

        ActionBar actionBar = (ActionBar) findViewById(ViewIds.actionbar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Carica dai parametri passati all'activity il titolo della pagina (ad esempio il nome del comune)
        // e visualizzalo
        String title = getIntent().getStringExtra(FiducialiListActivity.EXTRA_TITLE);
        // The title becomes the short app name, a dash and the extra, for example "<app name> -
        // Roma"; a missing extra is printed by String.format as null.
        final String titleFormat = "%s - %s";
        title = String.format(titleFormat, getString(StringRes.short_app_name), title);
        actionBar.setTitle(title);

        actionBar.setHomeAction(new ComuneMapHomeAction(this, DrawableIds.ic_actionbar_home));

        if (showMenu) {
            actionBar.addAction(new ComuneMapMenuAction(this, DrawableIds.ic_actionbar_more));
        }

        // Carica il pulsant di info
        infoButton = (Button) findViewById(ViewIds.infobutton);
        infoButton.setOnClickListener(new ComuneMapMenuClickListener(this));
        // Its click opens the options menu, but the button starts hidden.
        infoButton.setVisibility(View.GONE);

        // Centering runs before the first refresh is posted, so refreshNearbyComuni queries around
        // the comune's center rather than the map's default position.
        centerOnComune();

        // Aggiorna l'overlay
        handler.post(updateTask);

        DebugUtils.logError("Starting ComuneMapActivity");
    }

    /**
     * Centers the map on the middle of the bounding box of the comune's points, using four min/max
     * aggregates from the database helper, which is closed before the values are used. Example:
     * latitudes 45.0 to 45.2 and longitudes 9.0 to 9.4 give a center of 45.1, 9.2, set as
     * GeoPoint(45100000, 9200000) in microdegrees. If any bound is zero or below, a toast is shown
     * and the activity finishes instead.
     */
    private void centerOnComune() {

        Uri uri = getIntent().getData();
        String nomeComune = uri.getLastPathSegment();
        TafDatabaseHelper dbhelper = new TafDatabaseHelper(this);
        // The last path segment of the data URI is taken as the comune name and mapped to the code
        // that every later nearby query filters on.
        comuneCode = dbhelper.getCodiceComune(nomeComune);

        double minLat = dbhelper.aggregateCoordinate(comuneCode, "LATITIDINE", "min");
        double maxLat = dbhelper.aggregateCoordinate(comuneCode, "LATITIDINE", "max");
        double minLong = dbhelper.aggregateCoordinate(comuneCode, "LONGITUDINE", "min");
        double maxLong = dbhelper.aggregateCoordinate(comuneCode, "LONGITUDINE", "max");
        dbhelper.close();

        double latCenter = minLat + ((maxLat - minLat) / 2);
        double longCenter = minLong + ((maxLong - minLong) / 2);

        // Any bound at zero or below counts as having no valid points, so the map is never
        // centered in that case.
        if (minLat <= 0 || maxLat <= 0 || minLong <= 0 || maxLong <= 0) {

            Toast.makeText(this, StringRes.comunemap_activity_no_valid_points, Toast.LENGTH_SHORT).show();
            finish();
        }
        else {

	        final MapController controller = mapView.getController();
	        // Multiplying by 1E6 and casting truncates to the integer microdegrees GeoPoint
	        // expects; for example 45.1234567 becomes 45123456.
	        controller.setCenter(new GeoPoint((int) (latCenter * 1E6), (int) (longCenter * 1E6)));
	        controller.setZoom(defaultZoom);
	        mapView.invalidate();
        }
    }

    /**
     * Inflates the menu only when showMenu is set; returning false keeps the menu from being shown
     * at all.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final boolean result;

        if (!showMenu) {

            result = false;
        }
        else {
            final MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(MenuIds.comune_map_activity, menu);

            result = true;
        }

        return result;
    }

    /**
     * Returning showMenu blocks the menu each time it is about to open, including when the info
     * button calls openOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return showMenu;
    }

    /**
     * The map-purchase item is checked through STApplication before the id switch; the satellite
     * item flips the map between satellite and street view, and any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final boolean result;

        if (STApplication.isMapMenuItem(this, item)) {

            // Apri il dialog con l'elenco delle mappe acquistabili
            showDialog(DIALOG_APP_INFO);
            result = true;
        }
        else {

            switch (item.getItemId()) {
                case ViewIds.menuitem_satellite:
                    mapView.setSatellite(!mapView.isSatellite());
                    result = true;
                    break;

                default:
                    result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Called by showDialog the first time an id is shown, after which the managed dialog is
     * reused; unknown ids yield null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {

            case DIALOG_APP_INFO:

                AlertDialog.Builder builder = STApplication.buildBuyDialog(this);
                dialog = builder.create();
                break;

            default:
                dialog = null;

        }

        return dialog;
    }

    /**
     * Required by MapActivity; no route is drawn on this map.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see it.lorvebex.smarttaf.view.Updatable#update()
     */
    @Override
    public void update() {
        // Queues the shared updateTask 200 ms later; each call adds one run, and a run that finds
        // the same center and zoom skips the nearby query in refreshNearbyComuni.
        handler.postDelayed(updateTask, 200);
    }

	/**
	 * Rebuilds the blue overlay from a cursor with _id, LATITIDINE, LONGITUDINE and NOME_CANONICO
	 * columns. A row whose coordinates exactly equal the selected point's is left out, since the
	 * red overlay draws that point, so selectedComune must be loaded first. A null or empty cursor
	 * leaves the overlay empty, and updateOverlayVisibility then removes it from the map. The
	 * caller keeps the cursor and closes it.
	 */
	void loadComuni(Cursor cursor) {

        comuniOverlay.clearItems();

        if (cursor != null && cursor.moveToFirst()) {

            do {
                long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                double latitudine = cursor.getDouble(cursor.getColumnIndex("LATITIDINE"));
                double longitudine = cursor.getDouble(cursor.getColumnIndex("LONGITUDINE"));
                String nome = cursor.getString(cursor.getColumnIndex("NOME_CANONICO"));

                GeoPoint point = new GeoPoint((int) (latitudine * 1E6), (int) (longitudine * 1E6));
                FiducialeItem overlay = new FiducialeItem(point, rowId, nome, null, true);

                if (selectedComune == null || selectedComune.getLatitude() != latitudine
                	|| selectedComune.getLongitude() != longitudine) {
                    comuniOverlay.addItem(overlay);
                }
            }
            while(cursor.moveToNext());
        }

        updateOverlayVisibility(mapView, comuniOverlay);
    }

    /**
     * Keeps an overlay in the map's list only while it has items. It adds the overlay when it has
     * items and is missing, and removes it when it is empty and present. Otherwise the list is
     * left alone, so repeated calls never add it twice.
     */
    private static void updateOverlayVisibility(final MapView mapView, final ItemizedOverlay overlay) {

        List<Overlay> mapOverlays = mapView.getOverlays();

        if (overlay.size() > 0 && mapOverlays.contains(overlay) == false) {
           mapView.getOverlays().add(overlay);
        }
        else if (overlay.size() < 1 && mapOverlays.contains(overlay) == true) {
            mapView.getOverlays().remove(overlay);
        }
    }

    /**
     * Carica il comune evidenziato dall'utente in modo che sia visualizzato
     * anche sulla mappa di dettaglio
     */
    void loadSelectedComune() {

        // Cleared first, so a deselected or missing point leaves the red overlay empty and removed
        // from the map.
        selectedOverlay.clearItems();

        // Ottieni l'id del comune evidenziato in modo da evidenziarlo anche sulla mappa
        STApplication app = (STApplication) getApplication();
        long selectedId = app.getSelectedFiducialeId();

        // Holds the record key that ComuneMarkerOverlay.onBalloonOpen stored. -1 means nothing is
        // selected.
        selectedComune = null;
        // When nothing is selected, or findById finds no row, selectedComune stays null and
        // loadComuni skips no point.
        if (selectedId != -1) {

            selectedComune = CadastralLocation.findById(ComuneMapActivity.this, selectedId);

            if (selectedComune != null) {

                GeoPoint geoPoint = new GeoPoint((int) (1E6 * selectedComune.getLatitude()), (int) (1E6 * selectedComune.getLongitude()));
                FiducialeItem item = new FiducialeItem(geoPoint, selectedComune.getRowId(), selectedComune.getCanonicalName(), selectedComune.getCodiceComune(), true);
                selectedOverlay.addItem(item);
            }
        }
        updateOverlayVisibility(mapView, selectedOverlay);
    }

    /**
     * Carica dal database i comuni piu' vicini al centro della mappa
     */
    final void refreshNearbyComuni() {

        // Aggiorna i comuni vicini al centro della mappa
        GeoPoint newCenter = mapView.getMapCenter();

        // Skips the query when neither the center nor the zoom changed since the last one; on the
        // first run lastCenter is null, equals returns false and the query runs.
        if (!newCenter.equals(lastCenter) || lastZoom != mapView.getZoomLevel()) {

            lastZoom = mapView.getZoomLevel();
            lastCenter = mapView.getMapCenter();

            // Se il livello di ingrandimento della mappa e' basso
            // allora contiene una zona grande del paese,
            // non e' possibile quindi visualizzare i comuni
            if (mapView.getZoomLevel() < defaultZoom) {
                comuniOverlay.clearItems();
                updateOverlayVisibility(mapView, comuniOverlay);
            }
            else {

                // The Location only carries the center's degrees to queryNearbyComuni, so its
                // provider name is left empty; an E6 value of 45100000 becomes 45.1.
                Location location = new Location("");
                location.setLatitude(newCenter.getLatitudeE6() / 1E6);
                location.setLongitude(newCenter.getLongitudeE6() / 1E6);
                // newCenter, read before the check, is the point queried; a null cursor leaves the
                // blue overlay as it was.
                Cursor comuniCursor = queryNearbyComuni(this, location, comuneCode, SEARCH_RADIUS);

                if (comuniCursor != null) {
                    loadComuni(comuniCursor);
                    // Closed here because loadComuni copies each row's values into new items and
                    // keeps no reference to the cursor.
                    comuniCursor.close();
                }
            }
        }
    }

    /**
     * Queries the fiducial provider for one comune's points inside a square of plus or minus
     * maxDist degrees around location. The bounds go into the where clause as decimal text, and
     * SQL between includes both ends, so a point exactly maxDist away on one axis is still
     * returned. The caller must close the returned cursor, which may be null.
     */
    public static Cursor queryNearbyComuni(Context context, Location location, String comuneCode, double maxDist) {

        final ContentResolver cr = context.getContentResolver();

        double minLatitude = location.getLatitude() - maxDist;
        double maxLatitude = location.getLatitude() + maxDist;
        double minLongitude = location.getLongitude() - maxDist;
        double maxLongitude = location.getLongitude() + maxDist;
        String[] projection = new String [] { "_id", "LATITIDINE", "LONGITUDINE", "NOME_CANONICO" };
        String whereClause = "CODICE_COMUNE" + " = '" + comuneCode + "' and " +
            "LATITIDINE" + " between " + minLatitude + " and " + maxLatitude + " and " +
            "LONGITUDINE" + " between " + minLongitude + " and " + maxLongitude;

        Cursor c = cr.query(FiducialiContract.CONTENT_URI, projection, whereClause, null, null);

        return c;
    }
}
