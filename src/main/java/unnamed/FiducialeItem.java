/*
 * Map marker that, beyond the point, title and snippet kept by OverlayItem, carries a record key
 * and a flag telling whether a details screen may be opened for it.
 */
package unnamed;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class FiducialeItem extends OverlayItem {

    private boolean detailsAvailable;
    private long recordKey;

    public FiducialeItem(GeoPoint point, long recordKey, String title, String snippet,
                         boolean detailsAvailable) {
        super(point, title, snippet);
        this.detailsAvailable = detailsAvailable;
        this.recordKey = recordKey;
    }

    public boolean isDetailsAvailable() {
        return detailsAvailable;
    }

    public long getRecordKey(){
        return recordKey;
    }

}
