/*
 * Map overlay that shows FiducialeItem markers held in a list and opens a details screen when a
 * balloon is tapped. addItem appends to the list and calls populate, so the base overlay re-reads
 * size and fetches each marker through createItem, which just indexes the list. A tap builds a
 * content URI by appending the item's record key to FiducialiContract.CONTENT_URI. It starts the
 * info activity with that URI only when the item reports that details exist.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.maps.MapActivity;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import it.lorvebex.smarttaf.context.FiducialeInfoWithMapAndMonografiaActionActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.view.MapView;

import java.util.ArrayList;

public class FiducialeBalloonOverlay extends BalloonItemizedOverlay<FiducialeItem> {

    private ArrayList<FiducialeItem> items = new ArrayList<FiducialeItem>();
    private final MapActivity activity;

    public FiducialeBalloonOverlay(MapActivity activity, Drawable marker, MapView mapView) {
        // boundCenterBottom anchors the marker at its bottom centre, so the tip of the pin sits on
        // the item's point.
        super(boundCenterBottom(marker), mapView);
        this.activity = activity;
        // balloon offset matches the marker height
        setBalloonBottomOffset(marker.getIntrinsicHeight());
        // Runs populate on the still-empty list so the base overlay starts from size 0 before any
        // item is added.
        populate();
    }

    protected FiducialeItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    protected FiducialeItem createItem(int i) {
        return getItemAt(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(FiducialeItem item) {
        items.add(item);
        populate();
    }

    // handle tap on the balloon
    @Override
    protected boolean onBalloonTap(int index, FiducialeItem item) {
        if (item.isDetailsAvailable()) {
            // Example: record key 42 appends the encoded segment "42" to the contract URI, which
            // identifies that row for the info activity.
            Uri uri = FiducialiContract.CONTENT_URI.buildUpon()
                    .appendEncodedPath("" + item.getRecordKey())
                    .build();
            Intent intent = new Intent(activity,
                    FiducialeInfoWithMapAndMonografiaActionActivity.class);
            intent.setData(uri);
            activity.startActivity(intent);
        }
        // Returns true for every tap, also when the item has no details, so the tap is always
        // reported as handled.
        return true;
    }

}
