package it.lorvebex.smarttaf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.function.BooleanSupplier;

import it.lorvebex.smarttaf.context.download_taf.TafDownloadTask;
import landregistry.LandRegistryServer;

/** What the screen tests share: in-line tasks, the main looper, the land-registry stand-in. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the loaders, which run on their own threads, have delivered. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static LandRegistryServer startLandRegistry() throws Exception {
        return LandRegistryServer.start(new File("stubs/landregistry"));
    }

    /** Downloads a province of db.jpg (Lodi is 1) through the app's own task, run in line. */
    public static void downloadProvince(Activity activity, long provinceId, String name) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LandRegistryServer server = startLandRegistry();
        try {
            new TafDownloadTask(activity, provinceId, name).execute();
            idle();
        } finally {
            server.stop();
        }
    }

    /** Draws the map once, as a frame would. */
    public static void draw(MapView map) {
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The titles of the items of the map's overlays drawn with this marker. */
    public static List<String> markers(MapView map, int markerId) {
        List<String> titles = new ArrayList<String>();
        for (Overlay overlay : map.getOverlays()) {
            ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
            if (org.robolectric.Shadows.shadowOf(
                    (android.graphics.drawable.Drawable) org.robolectric.util.ReflectionHelpers.getField(items, "defaultMarker"))
                    .getCreatedFromResId() == markerId) {
                for (int i = 0; i < items.size(); i++) {
                    titles.add(items.getItem(i).getTitle());
                }
            }
        }
        return titles;
    }

    /** Taps the map just above this pixel, where a marker anchored there is drawn. */
    public static void tap(MapView map, int x, int y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - 5, 0));
    }

    /** Taps the marker of the item with this title, then the balloon it opens. */
    public static void tapMarkerAndBalloon(MapView map, String title) {
        for (Overlay overlay : map.getOverlays()) {
            ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
            for (int i = 0; i < items.size(); i++) {
                OverlayItem item = items.getItem(i);
                if (title.equals(item.getTitle())) {
                    Point pixel = map.toPixels(item.getPoint(), new Point());
                    tap(map, pixel.x, pixel.y);
                    idle();
                    map.findViewById(ViewIds.balloon_inner_layout).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no marker " + title);
    }
}
