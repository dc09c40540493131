/*
 * A single test method that asserts nothing: it prints the launcher activity's action bar title
 * and one line per list row, then renders the whole window to a PNG. It fails only if a step
 * throws, for example when a view id is missing or the target folder can't be written.
 */
package it.synoto.smarttaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import it.lorvebex.smarttaf.TestSupport;

/**
 * README's start command: starts the land-registry stand-in, launches the app's launcher activity,
 * as the manifest declares it, under Robolectric, prints the rows it shows and writes a PNG of the
 * screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.startLandRegistry();
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as launcher, and its class is
        // loaded by reflection. The test therefore follows the manifest instead of a class named
        // in code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs the lifecycle up to resumed and attaches the window, so the decor view is
        // laid out and has the width and height the bitmap needs.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println(activity.getClass().getSimpleName() + ": "
                + ((TextView) activity.findViewById(R.id.actionbar_title)).getText());
        ListView list = activity.findViewById(android.R.id.list);
        // Each row comes from getView with no view to reuse, so a fresh row is inflated per
        // position. Rows that would be off screen are printed as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + i + ". " + ((TextView) row.findViewById(R.id.text)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.subtext)).getText());
        }

        // Drawing gives real pixels only because the class runs in NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target/ is missing, FileOutputStream
        // throws and the test fails.
        String path = System.getProperty("user.dir") + "/target/main-menu.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + path);
    }
}
