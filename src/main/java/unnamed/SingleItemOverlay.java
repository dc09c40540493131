/*
 * Map overlay holding at most one marker, which setItem replaces; shadows are never drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public class SingleItemOverlay extends ItemizedOverlay {

    private OverlayItem item;

    public SingleItemOverlay(Drawable marker) {
        super(boundCenterBottom(marker));
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return item;
    }

    @Override
    public int size() {
        // Size is 0 while no item is set, so the base overlay has no index at which to request the
        // null item.
        return (item != null ? 1 : 0);
    }

    public void setItem(OverlayItem item) {
        this.item = item;
        // populate makes the base overlay re-read size and createItem after every change of item.
        populate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow argument is replaced with false, so no shadow pass is drawn.
        super.draw(canvas, mapView, false); // don't draw shadow here
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return super.draw(canvas, mapView, false, when); // don't draw shadow here
    }

}
