/*
 * Map overlay that holds FiducialeItem markers in its own list and shows them through the balloon
 * overlay base class. addItem appends and calls populate, so the base class reads size and
 * createItem again and sees every item. When a balloon opens, the item's record key is stored as
 * the selected fiducial in the application and an OverlayRefreshRunnable is posted on the
 * activity's handler to update the selected place and reload the points. Tapping a balloon opens
 * the fiducial details only when the item reports they are available.
 */
package it.lorvebex.smarttaf.context.ar;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapActivity;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.view.MapView;

import java.util.ArrayList;

import unnamed.FiducialeItem;

class MapItemOverlay extends BalloonItemizedOverlay<FiducialeItem> {
    final AroundMeMapActivity activity;
    /**
     * Backs size, createItem and the balloon callbacks; indexes given by the base class point into
     * this list.
     */
    final private ArrayList<FiducialeItem> items = new ArrayList<FiducialeItem>();
    private final MapActivity mapActivity;

    @Override
    protected FiducialeItem createItem(int index) {
        return getItemAt(index);
    }

    public MapItemOverlay(AroundMeMapActivity activity, MapActivity mapActivity,
                          Drawable marker, MapView mapView) {
        // boundCenterBottom anchors each marker at its bottom centre, so the pin tip sits on the
        // geographic point.
        super(boundCenterBottom(marker), mapView);
        this.activity = activity;
        this.mapActivity = mapActivity;

        // Lifting the balloon by the marker's full height keeps it above the marker instead of
        // covering it.
        setBalloonBottomOffset(marker.getIntrinsicHeight());
        // Populating right away with the empty list lets the base class start from a consistent
        // state before any item is added.
        populate();
    }

    protected FiducialeItem getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * It does not call populate itself; the next addItem does.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItem(FiducialeItem fiducialeItem) {
        items.add(fiducialeItem);
        populate();
    }

    @Override
    protected void onBalloonOpen(int index) {
        super.onBalloonOpen(index);

        FiducialeItem fiducialeItem = items.get(index);
        ((STApplication) activity.getApplicationContext())
                .setSelectedFiducialeId(fiducialeItem.getRecordKey());
        // Posting runs the refresh after this callback returns instead of inside the balloon
        // handling.
        activity.handler.post(new OverlayRefreshRunnable(this));
    }

    @Override
    protected boolean onBalloonTap(int index, FiducialeItem fiducialeItem) {
        if (fiducialeItem.isDetailsAvailable()) {

            STApplication app = (STApplication) activity.getApplication();
            app.openFiducialeInfo(activity, fiducialeItem.getRecordKey());
        }
        // The tap counts as handled even when no details are opened.
        return true;
    }
}
