/*
 * Marker overlay for the map screen, backed by its own list of FiducialeItem. ItemizedOverlay
 * reads items through size() and createItem, so clearItems and addItem call populate() after each
 * change to make the map see the new list. Opening a balloon records the item's record key as the
 * application's selected id and posts a refresh of the activity's overlays. Tapping a balloon
 * opens the details screen when the item allows it.
 */
package it.lorvebex.smarttaf.context.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.maps.MapActivity;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.context.FiducialeInfoForMapActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.view.MapView;

import java.util.ArrayList;

import unnamed.FiducialeItem;

class ComuneMarkerOverlay extends BalloonItemizedOverlay<FiducialeItem> {

    final ComuneMapActivity activity;

    private ArrayList<FiducialeItem> items = new ArrayList<FiducialeItem>();
    private final MapActivity mapActivity;

    /*
     * (non-Javadoc)
     * @see com.google.android.maps.ItemizedOverlay#createItem(int)
     */
    @Override
    protected FiducialeItem createItem(int i) {
        return getComuneItem(i);
    }

    public ComuneMarkerOverlay(final ComuneMapActivity activity, final MapActivity mapActivity,
            Drawable defaultMarker, MapView mapView) {

        // boundCenterBottom anchors each marker's bottom center on its point; the balloon is then
        // raised by the marker's height so it sits above the marker.
        super(boundCenterBottom(defaultMarker), mapView);

        this.activity = activity;
        this.mapActivity = mapActivity;

        setBalloonBottomOffset(defaultMarker.getIntrinsicHeight());
        // populate() on the empty list puts the overlay in a valid state before any item is added.
        populate();
    }

    protected FiducialeItem getComuneItem(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        populate();
    }

    public void addItem(final FiducialeItem item) {
        items.add(item);
        populate();
    }

    @Override
    protected void onBalloonOpen(int i) {
        super.onBalloonOpen(i);

        FiducialeItem item = items.get(i);

        // Conserva l'id del comune evidenziato in modo da mostrarlo anche sulla mappa di dettaglio
        final STApplication app = (STApplication) activity.getApplicationContext();
        app.setSelectedFiducialeId(item.getRecordKey());
        // Posted rather than run in place, so the overlays are rebuilt after the current balloon
        // handling returns; nearby markers are queried again only if the center or zoom changed.
        activity.handler.post(new ComuneMarkerRefreshTask(this));
    }

    /**
     * Apri la pagina della fiducia (se possibile)
     */
    @Override
    protected boolean onBalloonTap(int i, FiducialeItem item) {

        if (item.isDetailsAvailable()) {
            // Appends the record key as a path segment to CONTENT_URI; for example, key 42 gives
            // the content URI ending in /42.
            final Uri uri = FiducialiContract.CONTENT_URI.buildUpon().appendEncodedPath(item.getRecordKey() + "").build();
            Intent intent = new Intent(mapActivity, FiducialeInfoForMapActivity.class);
            intent.setData(uri);
            mapActivity.startActivity(intent);
        }

        // Always returns true, so the tap counts as handled whether or not a screen was opened.
        return true;
    }
}
