/*
 * Robolectric tests of the around-me screens: the radar, the camera AR view, and the list, map and
 * detail of nearby points. Before each test, Lodi is downloaded, an orientation sensor and an
 * accelerometer are registered, and the camera feature is declared. The tests then drive the
 * screens with simulated GPS fixes, sensor events and looper time. The selected point, the radar
 * range and the AR prompt flag live in STApplication, so they carry over from one screen instance
 * to the next. Distances and visibility are checked against PF01/0010/E648 and PF02/0010/E648, the
 * two points near the fix.
 */
package it.lorvebex.smarttaf.context.ar;

import static it.lorvebex.smarttaf.TestSupport.draw;
import static it.lorvebex.smarttaf.TestSupport.idle;
import static it.lorvebex.smarttaf.TestSupport.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.TestSupport;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.STMenu;
import it.lorvebex.smarttaf.context.STMenuTest;
import it.lorvebex.smarttaf.view.ARCameraView;
import it.lorvebex.smarttaf.view.ARView;
import it.lorvebex.smarttaf.view.MapView;
import it.lorvebex.smarttaf.view.RadarView;
import unnamed.CadastralLocation;

@RunWith(RobolectricTestRunner.class)
public class AroundMeTest {

    private STMenu menu;
    private STApplication app;
    private SensorManager sensors;

    @Before
    public void downloadLodiAndFitTheDevice() throws Exception {
        menu = STMenuTest.startMenu().get();
        TestSupport.downloadProvince(menu, 1, "Lodi");
        app = (STApplication) menu.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** A GPS fix at the first origin of Lodi, 547 m from PF01/0010/E648 and 671 m from PF02/0010/E648. */
    private void fix() {
        // A GPS-provider fix with 5 m accuracy, which the radar shows as "5m". simulateLocation
        // delivers it to registered listeners, and idle() runs their callbacks.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.3138);
        fix.setLongitude(9.5037);
        fix.setAccuracy(5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** Lets a second pass, in which the radar refreshes itself. */
    private static void tick() {
        // 1100 ms is just over one second of looper time, enough for one refresh pass to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /**
     * Sends the event for the sensor of that type registered in setup, then idles so the
     * listeners' screen updates are applied.
     */
    private void sense(int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
        idle();
    }

    /** Lays the phone flat or raises it upright; the tracker reads the tilt at most every 250 ms. */
    private void tilt(boolean upright) throws InterruptedException {
        // The sleep uses real time, not looper time. It outlasts the 250 ms throttle, so the next
        // reading is not dropped.
        Thread.sleep(300);
        // Gravity along y with a small z counts as upright. Gravity along z counts as lying flat.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, upright ? 9.8f : 0f, upright ? 0.5f : 9.8f);
    }

    /** The latest dialog asking to hold the phone upright for AR. */
    private static AlertDialog askArDialog() {
        AlertDialog found = null;
        // Keeps the last shown dialog whose message mentions augmented reality. A null result
        // means no such dialog was ever shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains("realtà aumentata")) {
                found = (AlertDialog) shown;
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The name must exist, because the result of moveToFirst is not checked.
     */
    private long idFromDb(String name) {
        android.database.Cursor c = app.getContentResolver().query(it.lorvebex.smarttaf.db.FiducialiContract.CONTENT_URI,
                new String[] { "_id" }, "NOME_CANONICO = ?", new String[] { name }, null);
        c.moveToFirst();
        return c.getLong(0);
    }

    @Test
    public void radarShowsThePointsInRangeAndSwitchesToArWhenRaised() throws Exception {
        ListView rows = menu.getListView();
        // Menu row 0 is the radar.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), intent.getComponent().getClassName());
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class, intent).setup().get();

        // Before any fix, the radar shows both a progress dialog and the AR prompt, and the GPS
        // notice layout is visible.
        Dialog waiting = ShadowDialog.getLatestDialog();
        AlertDialog askAr = askArDialog();
        assertTrue(askAr.isShowing());
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
        assertEquals(View.VISIBLE, radar.findViewById(ViewIds.gpsLayout).getVisibility());
        // Accepting the prompt records in STApplication that it was shown, and later radar
        // instances read that flag.
        askAr.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.isArDialogShown());

        // The fix closes the waiting dialog, hides the GPS notice and fills in accuracy, comune
        // and foglio. Both points fall within the current range.
        fix();
        assertFalse(waiting.isShowing());
        assertEquals(View.GONE, radar.findViewById(ViewIds.gpsLayout).getVisibility());
        assertEquals("5m", text(radar, ViewIds.accuracyValue));
        assertEquals("E648", text(radar, ViewIds.comuneValue));
        assertEquals("0010", text(radar, ViewIds.foglioValue));
        assertEquals(2, ((java.util.List<?>) ReflectionHelpers.getField(
                (RadarView) radar.findViewById(ViewIds.radarView), "items")).size());

        // A selection made by id takes effect on the radar's next refresh, so tick() runs before
        // the name and the 547 m distance are read.
        app.setSelectedFiducialeId(idFromDb("PF01/0010/E648"));
        tick();
        assertEquals("PF01/0010/E648", text(radar, ViewIds.selectedNameTextView));
        assertEquals("547m", text(radar, ViewIds.distanceValue));
        // For an azimuth of 100, the test expects a screenDirection of 190, which is 90 degrees
        // more.
        sense(Sensor.TYPE_ORIENTATION, 100f, 0f, 0f);
        assertEquals(190f, (Float) ReflectionHelpers.getField(radar.findViewById(ViewIds.radarView), "screenDirection"), 0.01f);

        ((SeekBar) radar.findViewById(ViewIds.rangeSeekBar)).setProgress(40);
        idle();
        // Progress 40 gives a range of about 338 m. It is stored in STApplication and echoed by
        // the label.
        assertEquals(338f, app.getRadarRange(), 0.5f);
        assertEquals("338m", text(radar, ViewIds.rangeLabel));

        shadowOf(radar).clickMenuItem(ViewIds.info);
        assertEquals(FiducialeInfoForAroundMeActivity.class.getName(), started(radar));
        // A fresh radar restores the range and the seek bar from STApplication. askArDialog still
        // returns the old dialog, so no new AR prompt was shown.
        RadarActivity again = Robolectric.buildActivity(RadarActivity.class).setup().get();
        assertEquals("338m", text(again, ViewIds.rangeLabel));
        assertEquals(40, ((SeekBar) again.findViewById(ViewIds.rangeSeekBar)).getProgress());
        assertTrue(askArDialog() == askAr);
        shadowOf(again).clickMenuItem(ViewIds.map);
        assertEquals(AroundMeMapActivity.class.getName(), started(again));

        // A third radar sees the phone laid flat and then raised. Raising it starts ARActivity and
        // finishes the radar.
        RadarActivity third = Robolectric.buildActivity(RadarActivity.class).setup().get();
        tilt(false);
        tilt(true);
        assertEquals(ARActivity.class.getName(), started(third));
        assertTrue(third.isFinishing());
    }

    @Test
    public void arShowsTheCameraAndPointsInViewThenTheBuyDialogAndGoesBackWhenFlat() throws Exception {
        // A 700 m range holds both points, at 547 m and 671 m from the fix.
        app.setRadarRange(700);
        ActivityController<ARActivity> controller = Robolectric.buildActivity(ARActivity.class).setup();
        ARActivity ar = controller.get();
        // The preview is checked only after surfaceCreated, because the surface is what the camera
        // draws into.
        Camera camera = ReflectionHelpers.getField(ar, "camera");
        ARCameraView preview = ar.findViewById(ViewIds.cameraView);
        preview.surfaceCreated(preview.getHolder());
        assertTrue(shadowOf(camera).isPreviewing());
        // A full pause, stop, restart and resume cycle. The camera field is read again afterwards,
        // since the activity may hold a new Camera, and that one must preview once the surface is
        // recreated.
        controller.pause().stop().restart().start().resume();
        preview.surfaceCreated(preview.getHolder());
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(ar, "camera")).isPreviewing());
        fix();
        app.setSelectedFiducialeId(idFromDb("PF02/0010/E648"));
        // At an azimuth of 219.8, only PF01 falls within the view, as the loop checks point by
        // point. The selected PF02 is still named on screen, and the arrow is shown.
        sense(Sensor.TYPE_ORIENTATION, 219.8f, 0f, 0f);

        ARView arView = ar.findViewById(ViewIds.arView);
        java.util.List<CadastralLocation> places = ReflectionHelpers.getField(arView, "items");
        assertEquals(2, places.size());
        for (CadastralLocation place : places) {
            assertEquals(place.getCanonicalName(), place.getCanonicalName().startsWith("PF01"), arView.isInView(place));
        }
        assertEquals(View.VISIBLE, arView.getVisibility());
        assertEquals(View.VISIBLE, ar.findViewById(ViewIds.arrowView).getVisibility());
        assertEquals("PF02/0010/E648", text(ar, ViewIds.selectedNameTextView));

        // Moving the last AR display time back by 31 seconds makes the next refresh hide the AR
        // view and show the buy dialog.
        app.setLastArShownTime(System.currentTimeMillis() - 31000);
        tick();
        assertEquals(View.GONE, arView.getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Laying the phone flat returns to the radar and finishes AR.
        tilt(false);
        assertEquals(RadarActivity.class.getName(), started(ar));
        assertTrue(ar.isFinishing());
    }

    @Test
    public void aroundMeListMapAndDetail() {
        // The selection is set before the list starts, so the PF02 row gets the " *" mark.
        app.setSelectedFiducialeId(idFromDb("PF02/0010/E648"));
        AroundMeListActivity list = Robolectric.buildActivity(AroundMeListActivity.class).setup().get();
        fix();
        ListView rows = list.getListView();
        // PF01, at 547 m, is row 0, ahead of the selected PF02.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("PF01/0010/E648", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("547m", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("PF02/0010/E648 *", ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(android.R.id.text1)).getText().toString());
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FiducialeInfoForAroundMeActivity.class.getName(), detailIntent.getComponent().getClassName());

        // The map centers on the fix: 45.3138 degrees is 45313800 in the microdegrees of
        // getLatitudeE6.
        ActivityController<AroundMeMapActivity> mapController = Robolectric.buildActivity(AroundMeMapActivity.class).setup();
        AroundMeMapActivity map = mapController.get();
        fix();
        MapView mapView = map.findViewById(ViewIds.mapview);
        assertEquals(45313800, mapView.getMapCenter().getLatitudeE6());
        // Drawing once and idling lets the overlays fill before they are read. The device gets its
        // own marker, the selected point is red and the other point is blue.
        draw(mapView);
        idle();
        assertEquals(1, markers(mapView, DrawableIds.device_marker).size());
        assertEquals(Arrays.asList("PF02/0010/E648"), markers(mapView, DrawableIds.red_marker));
        assertEquals(Arrays.asList("PF01/0010/E648"), markers(mapView, DrawableIds.blue_marker));

        // With the selection cleared, the point it held is blue again once the map moves.
        app.setSelectedFiducialeId(-1);
        // Pause and resume let the map reread the cleared selection. The zoom change, a draw and
        // one refresh pass supply the move.
        mapController.pause().resume();
        mapView.getController().setZoom(mapView.getZoomLevel() - 1);
        draw(mapView);
        tick();
        assertTrue(markers(mapView, DrawableIds.red_marker).isEmpty());
        assertTrue(markers(mapView, DrawableIds.blue_marker).contains("PF02/0010/E648"));

        FiducialeInfoForAroundMeActivity detail =
                Robolectric.buildActivity(FiducialeInfoForAroundMeActivity.class, detailIntent).setup().get();
        // The detail's street view item also asks to buy the full app.
        shadowOf(detail).clickMenuItem(ViewIds.street_view);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(detail).clickMenuItem(ViewIds.radar);
        assertEquals(RadarActivity.class.getName(), started(detail));
        // The radar item stores this detail's point, the last path segment of its URI, as the
        // selection.
        assertEquals(Long.parseLong(detailIntent.getData().getLastPathSegment()), app.getSelectedFiducialeId());
        // Home finishes the detail.
        detail.findViewById(ViewIds.actionbar_home_btn).performClick();
        assertTrue(detail.isFinishing());
    }
}
