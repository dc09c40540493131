/*
 * Exercises three map screens (one comune's points, the free map that loads nearby points and
 * follows the device, and a single selected point) on the Lodi archive downloaded through the menu
 * before each test. Markers are read back by icon: blue for ordinary points, red for the selected
 * one, and a device marker for the location fix. Tapping a marker and then its balloon selects the
 * point and starts the detail screen, with the point's _id as the last path segment of its data.
 * Location is driven through the shadow LocationManager, switching the GPS provider on and off and
 * simulating a fix.
 */
package it.lorvebex.smarttaf.context.map;

import static it.lorvebex.smarttaf.TestSupport.draw;
import static it.lorvebex.smarttaf.TestSupport.idle;
import static it.lorvebex.smarttaf.TestSupport.markers;
import static it.lorvebex.smarttaf.TestSupport.tapMarkerAndBalloon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.TestSupport;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.FiducialeInfoForMapActivity;
import it.lorvebex.smarttaf.context.STMenu;
import it.lorvebex.smarttaf.context.STMenuTest;
import it.lorvebex.smarttaf.context.SinglePFMapActivity;
import it.lorvebex.smarttaf.context.list.ComuneMapActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;
import it.lorvebex.smarttaf.view.MapView;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private STMenu menu;

    @Before
    public void downloadLodi() throws Exception {
        menu = STMenuTest.startMenu().get();
        // Fills FIDUCIALI with the Lodi points that every map below relies on.
        TestSupport.downloadProvince(menu, 1, "Lodi");
    }

    private long idOf(String name) {
        // The name must exist: moveToFirst's result is not checked, so an empty cursor fails in
        // getLong.
        Cursor c = new TafDatabaseHelper(menu).getReadableDatabase()
                .rawQuery("select _id from FIDUCIALI where NOME_CANONICO = ?", new String[] { name });
        c.moveToFirst();
        return c.getLong(0);
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(ViewIds.actionbar_title)).getText().toString();
    }

    @Test
    public void comuneMapCentresOnItsPointsAndItsBalloonsOpenTheDetail() {
        // The comune _id 1 in the path picks the comune; the title extra follows "SmartTAF - " in
        // the action bar.
        Intent intent = new Intent().setData(Uri("fiduciali/comune/1")).putExtra("title", "Lodi");
        ComuneMapActivity map = Robolectric.buildActivity(ComuneMapActivity.class, intent).setup().get();
        // Lets the map finish loading its points before anything is checked.
        idle();
        MapView mapView = map.findViewById(ViewIds.mapview);
        assertEquals(16, mapView.getZoomLevel());
        assertEquals("SmartTAF - Lodi", title(map));
        GeoPoint centre = mapView.getMapCenter();
        // The map centres on its points, within 0.0003 degrees on each axis.
        assertEquals(45.3150, centre.getLatitudeE6() / 1E6, 0.0003);
        assertEquals(9.5023, centre.getLongitudeE6() / 1E6, 0.0003);
        // Only this comune's two points are shown, both blue because nothing is selected yet.
        assertEquals(Arrays.asList("PF01/0010/E648", "PF02/0010/E648"), markers(mapView, DrawableIds.blue_marker));

        tapMarkerAndBalloon(mapView, "PF02/0010/E648");
        // The tapped point becomes the selected one and turns red.
        assertEquals(Arrays.asList("PF02/0010/E648"), markers(mapView, DrawableIds.red_marker));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(FiducialeInfoForMapActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped point's _id.
        assertEquals(idOf("PF02/0010/E648") + "", detail.getData().getLastPathSegment());

        shadowOf(map).clickMenuItem(ViewIds.menuitem_satellite);
        // The satellite item opens a dialog first; merely opening it does not switch the map to
        // satellite.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(mapView.isSatellite());

        // Comune 7 has no points with valid coordinates, so its screen shows a toast and finishes
        // at once.
        ComuneMapActivity empty = Robolectric.buildActivity(ComuneMapActivity.class,
                new Intent().setData(Uri("fiduciali/comune/7"))).setup().get();
        assertEquals("Nessun punto con coordinate valide in questo comune", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    private static android.net.Uri Uri(String path) {
        // Builds a content URI for the given path under the authority these tests use.
        return android.net.Uri.parse("content://it.example.smarttaf/" + path);
    }

    /** Presses the map's built-in zoom control with this label, drawing after each press. */
    private static void zoom(MapView mapView, String label, int times) {
        // The control is found by its label, and at least one view must carry it because get(0) is
        // used.
        ArrayList<View> controls = new ArrayList<View>();
        mapView.findViewsWithText(controls, label, View.FIND_VIEWS_WITH_TEXT);
        for (int i = 0; i < times; i++) {
            controls.get(0).performClick();
            // Drawing after each press lets the map notice the new zoom and reload its markers.
            draw(mapView);
        }
    }

    @Test
    public void mapShowsItalyThenNearbyPointsAndGoesToTheDevice() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        MapView mapView = map.findViewById(ViewIds.mapview);
        // The map opens on all of Italy at zoom 7, centred on 42.5 N, 12.5 E in microdegrees, with
        // no markers at that span.
        assertEquals(7, mapView.getZoomLevel());
        assertEquals(new GeoPoint(42500000, 12500000), mapView.getMapCenter());
        draw(mapView);
        assertTrue(markers(mapView, DrawableIds.blue_marker).isEmpty());

        mapView.getController().setCenter(new GeoPoint(45314000, 9503000));
        // Nine presses from zoom 7 reach 16, where the nearby Lodi points show.
        zoom(mapView, "+", 9);
        assertEquals(16, mapView.getZoomLevel());
        assertTrue(markers(mapView, DrawableIds.blue_marker).contains("PF01/0010/E648"));

        // Past the span limit the old markers are neither drawn nor tapped: a tap where they stood
        // opens no balloon.
        zoom(mapView, "-", 5);
        // At zoom 11 a tap on the centre, where the markers stood, finds nothing to open.
        TestSupport.tap(mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
        assertNull(map.findViewById(ViewIds.balloon_inner_layout));
        // Five presses back bring the zoom to 16 again.
        zoom(mapView, "+", 5);

        tapMarkerAndBalloon(mapView, "PF01/0010/E648");
        assertEquals(Arrays.asList("PF01/0010/E648"), markers(mapView, DrawableIds.red_marker));
        assertEquals(FiducialeInfoForMapActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // Waiting for a fix on a map of its own, so that this map never creates the progress dialog.
        LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        MapActivity waitingMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        // With GPS enabled, go-to-myself waits for a fix behind a progress dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(waitingMap).clickMenuItem(ViewIds.menuitem_go_to_myself);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Cancelling the wait clears centerOnDevice, so a later fix does not move this map.
        waiting.cancel();
        idle();
        assertFalse(waitingMap.centerOnDevice);

        // With GPS off, the same menu item shows a "GPS disattivato" alert instead of waiting.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(map).clickMenuItem(ViewIds.menuitem_go_to_myself);
        AlertDialog gpsOff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS disattivato", shadowOf(gpsOff).getTitle().toString());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.1600);
        fix.setLongitude(9.7000);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Supplies a fix at 45.16 N, 9.70 E with 5 m accuracy and the current time.
        shadowOf(locations).simulateLocation(fix);
        idle();
        // The arriving fix closes the GPS alert.
        assertFalse(gpsOff.isShowing());
        // With a fix at hand, go-to-myself centres exactly on it at zoom 16 and draws one device
        // marker.
        shadowOf(map).clickMenuItem(ViewIds.menuitem_go_to_myself);
        idle();
        assertEquals(new GeoPoint(45160000, 9700000), mapView.getMapCenter());
        assertEquals(16, mapView.getZoomLevel());
        assertEquals(1, markers(mapView, DrawableIds.device_marker).size());
        assertTrue(markers(mapView, DrawableIds.blue_marker).contains("PF04/0010/C816") == false);

        shadowOf(map).clickMenuItem(ViewIds.menuitem_satellite);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void singlePointMapShowsThatPoint() {
        // The single-point map reads the selected point from STApplication, so the point is
        // selected there first.
        long id = idOf("PF03/0020/E648");
        ((STApplication) menu.getApplication()).setSelectedFiducialeId(id);
        SinglePFMapActivity map = Robolectric.buildActivity(SinglePFMapActivity.class).setup().get();
        idle();
        MapView mapView = map.findViewById(ViewIds.mapview);
        assertEquals("SmartTAF - PF03/0020/E648", title(map));
        // Only the selected point is drawn, in red.
        assertEquals(Arrays.asList("PF03/0020/E648"), markers(mapView, DrawableIds.red_marker));
        assertEquals(16, mapView.getZoomLevel());
        // Reads the stored latitude through the provider's single-point URI and compares it with
        // the map centre within one microdegree, the GeoPoint's resolution.
        Cursor c = menu.getContentResolver().query(FiducialiContract.CONTENT_URI.buildUpon().appendPath(id + "").build(),
                new String[] { "LATITIDINE" }, null, null, null);
        c.moveToFirst();
        assertEquals(c.getDouble(0), mapView.getMapCenter().getLatitudeE6() / 1E6, 1E-6);
    }
}
