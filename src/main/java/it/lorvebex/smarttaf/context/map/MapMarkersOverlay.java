/*
 * Balloon-enabled itemized overlay that keeps fiduciale markers in its own list for MapActivity.
 * Every add or clear calls populate so the base overlay re-reads size and createItem. Opening a
 * balloon records the fiduciale as selected in the application and posts a map refresh on the
 * activity's handler. Tapping the balloon opens the fiduciale detail screen when the item has
 * details.
 */
package it.lorvebex.smarttaf.context.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.context.FiducialeInfoForMapActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.view.MapView;

import java.util.ArrayList;

import unnamed.FiducialeItem;

class MapMarkersOverlay extends BalloonItemizedOverlay<FiducialeItem> {
    private ArrayList<FiducialeItem> items = new ArrayList<FiducialeItem>();
    final MapActivity activity;
    private final com.google.android.maps.MapActivity mapActivity;

    @Override
    protected FiducialeItem createItem(int i) {
        return this.itemAt(i);
    }

    public MapMarkersOverlay(MapActivity activity, com.google.android.maps.MapActivity mapActivity, Drawable defaultMarker, MapView mapView) {
        // boundCenterBottom anchors the marker's bottom center at its point, and the balloon
        // offset equals the marker height so the balloon sits above the pin.
        super(boundCenterBottom(defaultMarker), mapView);
        this.activity = activity;
        this.mapActivity = mapActivity;
        setBalloonBottomOffset(defaultMarker.getIntrinsicHeight());
        // Called while the list is still empty so the base overlay starts with a count of zero.
        populate();
    }

    protected FiducialeItem itemAt(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
        populate();
    }

    public void addItem(FiducialeItem item) {
        items.add(item);
        populate();
    }

    @Override
    protected void onBalloonOpen(int index) {
        super.onBalloonOpen(index);
        FiducialeItem fiducialeItem = items.get(index);

        STApplication stApplication = ((STApplication) activity.getApplicationContext());
        stApplication.setSelectedFiducialeId(fiducialeItem.getRecordKey());

        // Posted rather than run directly, so the refresh happens after the balloon-open handling
        // returns.
        activity.handler.post(new RefreshMapRunnable(this));
    }

    @Override
    protected boolean onBalloonTap(int index, FiducialeItem fiducialeItem) {

        if(fiducialeItem.isDetailsAvailable()) {

            // The record key becomes a path segment, so key 7 gives CONTENT_URI/7.
            Uri uri = FiducialiContract.CONTENT_URI.buildUpon().appendEncodedPath("" + fiducialeItem.getRecordKey()).build();
            Intent intent = new Intent(mapActivity, FiducialeInfoForMapActivity.class);
            intent.setData(uri);
            mapActivity.startActivity(intent);
        }

        // The tap is reported as handled whether or not a screen was opened.
        return true;
    }
}
