/*
 * Extends the Maps MapView to notify an Updatable listener when the visible map may have changed:
 * once when a touch gesture ends, and whenever a draw finds the zoom level changed. isTouching
 * reports whether a gesture is in progress. Exceptions from the base touch handling are swallowed,
 * and the event is then reported as consumed.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MapView extends com.google.android.maps.MapView {
    private Updatable listener;
    private boolean touching;
    /**
     * Starts at -1 so that the first draw with any real zoom level notifies the listener.
     */
    private int zoomLevel = -1;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Updatable listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        try {
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
            ret = true;
        }

        int action = event.getAction();
        // ACTION_UP and ACTION_CANCEL end the gesture. Any other action value, including pointer
        // actions carrying index bits, counts as still touching.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            this.touching = true;
        } else {
            this.touching = false;
            if (this.listener != null) {
                this.listener.update();
            }
        }

        return ret;
    }

    public boolean isTouching() {
        return this.touching;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.getZoomLevel() != this.zoomLevel) {
            this.zoomLevel = this.getZoomLevel();
            // The listener must be set before the first draw, because this call does not check for
            // null.
            this.listener.update();
        }

    }
}
