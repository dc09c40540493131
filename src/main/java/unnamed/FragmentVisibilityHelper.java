package unnamed;

import android.app.Fragment;

/**
 * Sets the menu visibility and the user-visible hint of a framework fragment.
 */
public final class FragmentVisibilityHelper {

    private FragmentVisibilityHelper() {
    }

    public static void setMenuVisibility(Fragment fragment, boolean visible) {
        fragment.setMenuVisibility(visible);
    }

    public static void setUserVisibleHint(Fragment fragment, boolean visible) {
        fragment.setUserVisibleHint(visible);
    }
}
