package it.lorvebex.smarttaf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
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
}
