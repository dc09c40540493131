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
    final private ArrayList<FiducialeItem> items = new ArrayList<FiducialeItem>();
    private final MapActivity mapActivity;

    @Override
    protected FiducialeItem createItem(int paramInt) {
        return getItemAt(paramInt);
    }

    public MapItemOverlay(AroundMeMapActivity activity, MapActivity paramMapActivity,
                          Drawable paramDrawable, MapView paramMapView) {
        super(boundCenterBottom(paramDrawable), paramMapView);
        this.activity = activity;
        mapActivity = paramMapActivity;

        setBalloonBottomOffset(paramDrawable.getIntrinsicHeight());
        populate();
    }

    protected FiducialeItem getItemAt(int paramInt) {
        return items.get(paramInt);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(FiducialeItem fiducialeItem) {
        items.add(fiducialeItem);
        populate();
    }

    @Override
    protected void onBalloonOpen(int paramInt) {
        super.onBalloonOpen(paramInt);

        FiducialeItem fiducialeItem = items.get(paramInt);
        ((STApplication) activity.getApplicationContext())
                .setSelectedFiducialeId(fiducialeItem.getRecordKey());
        activity.handler.post(new OverlayRefreshRunnable(this));
    }

    @Override
    protected boolean onBalloonTap(int paramInt, FiducialeItem paramFiducialeItem) {
        if (paramFiducialeItem.isDetailsAvailable()) {

            STApplication app = (STApplication) activity.getApplication();
            app.openFiducialeInfo(activity, paramFiducialeItem.getRecordKey());
        }
        return true;
    }
}
