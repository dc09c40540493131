/*
 * Tests how OrientationTracker smooths the heading and switches between flat and upright, how
 * RadarManager filters and sorts the places around a fixed GPS location, and how STApplication
 * times the free AR trial. Sensor events are built with SensorEventBuilder and passed straight to
 * onSensorChanged, so no sensor manager is involved.
 */
package unnamed;

import static it.lorvebex.smarttaf.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AroundMeRulesTest {

    /**
     * The application object holds the state the tracker and radar share: AR mode, radar range and
     * the time the AR dialog was last shown.
     */
    private final STApplication app = (STApplication) RuntimeEnvironment.getApplication();

    private static void sense(OrientationTracker tracker, int type, float... values) {
        tracker.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    @Test
    public void headingIsSmoothedAcrossNorth() {
        OrientationTracker tracker = new OrientationTracker(app);
        sense(tracker, Sensor.TYPE_ORIENTATION, 350f, 0f, 0f);
        assertEquals(350f, tracker.getHeading(), 0.01f);
        sense(tracker, Sensor.TYPE_ORIENTATION, 10f, 0f, 0f);
        // The first reading, 350, is taken as is. The second, 10, gives 0.08 * 10 + 0.92 * (-10) =
        // -8.4, so the old 350 is counted as -10, the short way round through north.
        assertEquals(-8.4f, tracker.getHeading(), 0.01f);
        sense(tracker, Sensor.TYPE_ORIENTATION, 180f, 0f, 0f);
        // The expected value is 0.08 * 180 + 0.92 * 322.8 = 14.4 + 296.976, about 311.38.
        assertEquals(180f * 0.08f + (350f * 0.92f + 10f * 0.08f) * 0.92f, tracker.getHeading(), 0.01f);
    }

    @Test
    public void flatAndUprightNeedTheirThresholdsAndAQuarterSecond() throws Exception {
        OrientationTracker tracker = new OrientationTracker(app);
        assertTrue(tracker.isUpright());
        // A fresh tracker reports upright, and this tilted reading doesn't change that. After 300
        // ms, a reading with the full 9.8 on z switches to flat and leaves AR mode off.
        sense(tracker, Sensor.TYPE_ACCELEROMETER, 0f, 4f, 7.5f);
        assertTrue(tracker.isUpright());
        Thread.sleep(300);
        sense(tracker, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
        assertFalse(tracker.isUpright());
        assertFalse(app.isArMode());
        // Right after turning flat, even a clearly upright reading is ignored. A reading 300 ms
        // later still fails with z at 3.5. Only the next one with z at 0.5 switches to upright and
        // turns AR mode on.
        sense(tracker, Sensor.TYPE_ACCELEROMETER, 0f, 9.8f, 0.5f);
        assertFalse(tracker.isUpright());
        Thread.sleep(300);
        sense(tracker, Sensor.TYPE_ACCELEROMETER, 0f, 9f, 3.5f);
        assertFalse(tracker.isUpright());
        Thread.sleep(300);
        sense(tracker, Sensor.TYPE_ACCELEROMETER, 0f, 9.8f, 0.5f);
        assertTrue(tracker.isUpright());
        assertTrue(app.isArMode());
    }

    /**
     * The comune code is the part after "PFnn/nnnn/". Offsets in metres from 45 N, 9 E become
     * degrees at 111200 m per degree of latitude and 78600 m per degree of longitude, and FOGLIO
     * is always 1.
     */
    private static void insert(SQLiteDatabase db, String name, double north, double east) {
        db.execSQL("INSERT INTO FIDUCIALI (NOME_CANONICO, CODICE_COMUNE, FOGLIO, LATITIDINE, LONGITUDINE) VALUES (?, ?, 1, ?, ?)",
                new Object[] { name, name.substring(10), 45 + north / 111200.0, 9 + east / 78600.0 });
    }

    @Test
    public void radarKeepsThePlacesInRangeByDistanceAndTheMostCommonComuneAndFoglio() {
        SQLiteDatabase db = new TafDatabaseHelper(app).getWritableDatabase();
        insert(db, "PF01/0010/E648", 100, 0);
        insert(db, "PF06/0010/E648", 100.6, 0);
        insert(db, "PF02/0010/E648", 0, -300);
        insert(db, "PF03/0020/E648", -500, 0);
        insert(db, "PF04/0010/C816", 0, 700);
        insert(db, "PF05/0010/C816", 700, 700);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45);
        fix.setLongitude(9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // A one-element array, so the anonymous listener can increment the count.
        int[] refreshes = { 0 };
        RadarManager radar = new RadarManager(new OrientationTracker(app), app, new RadarListener() {
            public void onLocationChanged(RadarManager radar) { refreshes[0]++; }
            public void onPlacesUpdated(RadarManager radar) { }
            public void onUprightChanged(RadarManager radar) { }
        });
        radar.start();
        idle();
        // Range changes refresh at once and keep one refresh a second.
        app.setRadarRange(300);
        app.setRadarRange(400);
        idle();
        // The count is reset after both range changes have been handled. It then covers only one
        // second of main-looper time, which must give exactly one refresh.
        refreshes[0] = 0;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(1, refreshes[0]);
        radar.stop();

        ArrayList<CadastralLocation> places = radar.getPlaces();
        // The six places lie about 100, 100.6, 300, 500, 700 and 990 m away. The farthest, PF05 at
        // the diagonal 700/700, is left out, and the rest are sorted farthest first, so PF04 at
        // 700 m leads.
        assertEquals(5, places.size());
        // Distances under a metre apart keep their order too.
        for (int i = 1; i < places.size(); i++) {
            assertTrue(places.get(i - 1).getDistance() >= places.get(i).getDistance());
        }
        assertEquals("PF04/0010/C816", places.get(0).getCanonicalName());
        // Among the five kept names, E648 appears four times against one C816, and "0010" appears
        // four times against one "0020".
        assertEquals("E648", radar.getMostCommonComune());
        assertEquals("0010", radar.getMostCommonFoglio());
    }

    @Test
    public void theFreeArTrialShowsForHalfAMinuteEachHour() {
        // With no earlier time, the first call returns true and records now. A time 10 s ago is
        // still inside the half-minute window and 31 s is past it. After two hours the dialog is
        // allowed again and the time is reset to now.
        long now = System.currentTimeMillis();
        assertTrue(app.shouldShowArDialog());
        assertTrue(app.getLastArShownTime() >= now);
        app.setLastArShownTime(now - 10000);
        assertTrue(app.shouldShowArDialog());
        app.setLastArShownTime(now - 31000);
        assertFalse(app.shouldShowArDialog());
        app.setLastArShownTime(now - 2 * 3600000);
        assertTrue(app.shouldShowArDialog());
        assertTrue(app.getLastArShownTime() >= now);
    }
}
