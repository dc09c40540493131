package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the crash reporter's start (a remote service, not rebuilt): it reports nothing and
 * leaves the activity as it is.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
        Log.d("ActivityInitializer", "crash reporting off: " + activity.getPackageName());
    }
}
