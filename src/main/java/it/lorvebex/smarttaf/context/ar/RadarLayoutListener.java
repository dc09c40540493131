/*
 * Sets the radar band view's clip path to the radar's circle once the layout is known, then
 * unregisters itself so this runs only once.
 */
package it.lorvebex.smarttaf.context.ar;

import android.graphics.Path;
import android.view.ViewTreeObserver;

class RadarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RadarActivity activity;

    RadarLayoutListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // It waits for global layout because bandView.getTop only has its real value after layout
        // has been done.
        Path path = activity.radarView.getCirclePath();
        // Moving the circle up by the band's top converts it from the radar's coordinates into the
        // band view's coordinates.
        path.offset(0, -activity.bandView.getTop());
        activity.bandView.setClipPath(path);

        // Without removal the clip would be shifted again on every later layout pass.
        activity.baseLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
