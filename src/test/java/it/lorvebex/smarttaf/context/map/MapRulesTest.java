/*
 * Checks the nearby-point queries and the marker refresh rules of the map on four points stored
 * around latitude 45, longitude 9, plus the MapView listener that signals when markers should be
 * reloaded. Each point's comune code is taken from the end of its canonical name, which lets the
 * comune query tell the E648 points from the C816 one. The marker test calls
 * refreshNearbyFiducialiAndDisplay after each centre or zoom change and reads the markers back by
 * icon; the listener test feeds raw touch events and draws, counting notifications.
 */
package it.lorvebex.smarttaf.context.map;

import static it.lorvebex.smarttaf.TestSupport.draw;
import static it.lorvebex.smarttaf.TestSupport.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.list.ComuneMapActivity;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;
import it.lorvebex.smarttaf.view.MapView;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    private SQLiteDatabase db;

    @Before
    public void points() {
        // The app's own helper is used, so the activities under test see these rows.
        db = new TafDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Offsets from the centre: point 2 is +0.0119 on both axes, point 3 is +0.0121 north,
        // point 4 is -0.0119 east; with a radius of 0.012 only point 3 falls outside.
        insert(1, "PF01/0010/E648", 45.000, 9.000);
        insert(2, "PF02/0010/E648", 45.0119, 9.0119);
        insert(3, "PF03/0010/E648", 45.0121, 9.000);
        insert(4, "PF04/0010/C816", 45.000, 8.9881);
    }

    private void insert(long id, String name, double latitude, double longitude) {
        // substring(10) yields the comune code, e.g. "PF01/0010/E648" gives "E648".
        db.execSQL("INSERT INTO FIDUCIALI (_id, NOME_CANONICO, CODICE_COMUNE, LATITIDINE, LONGITUDINE)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[] { id, name, name.substring(10), latitude, longitude });
    }

    /**
     * Closes the cursor after counting so no test leaks one.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void nearbyBoxesSpanTheRadiusEachWay() {
        Location centre = new Location("");
        centre.setLatitude(45.0);
        centre.setLongitude(9.0);
        // The box spans ±0.012 degrees on each axis, not a circle: point 2, about 0.0168 away
        // diagonally, counts, while point 3, just past 0.012 north, does not, giving 3.
        assertEquals(3, count(MapActivity.queryNearby(RuntimeEnvironment.getApplication(), centre, 0.012)));
        // Of those three, only points 1 and 2 are in E648; point 4 is in C816.
        assertEquals(2, count(ComuneMapActivity.queryNearbyComuni(RuntimeEnvironment.getApplication(),
                centre, "E648", 0.012)));
    }

    @Test
    public void markersRefreshOnlyWhenCentreOrZoomChangeAndLeaveTheSelectedOut() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        MapView mapView = map.findViewById(ViewIds.mapview);
        mapView.getController().setCenter(new GeoPoint(45000000, 9000000));
        mapView.getController().setZoom(16);
        map.refreshNearbyFiducialiAndDisplay();
        assertEquals(3, markers(mapView, DrawableIds.blue_marker).size());

        // Point 5 lies inside the box, but the next refresh keeps the same centre and zoom, so no
        // reload happens and the count stays 3.
        insert(5, "PF05/0010/E648", 45.001, 9.001);
        ((STApplication) map.getApplication()).setSelectedFiducialeId(1);
        map.refreshSelectedComune();
        map.refreshNearbyFiducialiAndDisplay();
        assertEquals(3, markers(mapView, DrawableIds.blue_marker).size());

        // A zoom change forces a reload: point 5 appears, and the selected point 1 is drawn once
        // in red instead of blue.
        mapView.getController().setZoom(17);
        map.refreshNearbyFiducialiAndDisplay();
        assertTrue(markers(mapView, DrawableIds.blue_marker).contains("PF05/0010/E648"));
        assertFalse(markers(mapView, DrawableIds.blue_marker).contains("PF01/0010/E648"));
        assertEquals(1, markers(mapView, DrawableIds.red_marker).size());

        // At zoom 12 the span is too wide and no blue markers are drawn.
        mapView.getController().setZoom(12);
        map.refreshNearbyFiducialiAndDisplay();
        assertTrue(markers(mapView, DrawableIds.blue_marker).isEmpty());
    }

    @Test
    public void mapViewNotifiesAtTheEndOfAGestureAndOnZoomChanges() {
        // A one-element array serves as a counter the lambda can change.
        int[] updates = new int[1];
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), null);
        mapView.setListener(() -> updates[0]++);
        // Gives the view a size so touches and draws behave as on screen.
        mapView.layout(0, 0, 300, 300);
        long now = SystemClock.uptimeMillis();

        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 60, 0));
        // While a finger is down, movement sends no notification.
        assertTrue(mapView.isTouching());
        assertEquals(0, updates[0]);
        // Lifting ends the gesture and notifies; a later cancel notifies as well, giving 2.
        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 60, 0));
        assertFalse(mapView.isTouching());
        mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 60, 60, 0));
        assertEquals(2, updates[0]);

        // The first draw notifies once; a second draw at the same zoom adds nothing, leaving 3.
        draw(mapView);
        draw(mapView);
        assertEquals(3, updates[0]);
        // A zoom change is reported on the next draw, bringing the count to 4.
        mapView.getController().setZoom(9);
        draw(mapView);
        assertEquals(4, updates[0]);
    }
}
