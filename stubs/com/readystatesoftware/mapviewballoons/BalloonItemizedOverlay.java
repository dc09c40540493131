/*
 * Reuses one inflated balloon, removing it from the map before each re-add; each marker tap fills
 * title and snippet and measures it to centre it on the item's pixel, its bottom bottomOffset
 * pixels above that pixel.
 */
package com.readystatesoftware.mapviewballoons;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import it.synoto.smarttaf.R;

/**
 * Stand-in for the map balloons library, which no registry serves: a tap on a marker shows the
 * balloon_overlay layout with the item's title and snippet above the marker and calls
 * onBalloonOpen; a tap on the balloon calls onBalloonTap, and its close view hides it.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

    private final MapView mapView;
    private View balloon;
    private int bottomOffset;

    public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        super(defaultMarker);
        this.mapView = mapView;
    }

    public void setBalloonBottomOffset(int pixels) {
        bottomOffset = pixels;
    }

    protected void onBalloonOpen(int index) {
    }

    protected boolean onBalloonTap(int index, Item item) {
        return false;
    }

    @Override
    protected final boolean onTap(final int index) {
        final Item item = getItem(index);
        if (balloon == null) {
            balloon = LayoutInflater.from(mapView.getContext())
                    .inflate(R.layout.balloon_overlay, mapView, false);
            balloon.findViewById(R.id.balloon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    balloon.setVisibility(View.GONE);
                }
            });
        } else {
            mapView.removeView(balloon);
        }
        ((TextView) balloon.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
        ((TextView) balloon.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
        balloon.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBalloonTap(index, item);
            }
        });
        balloon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point pixel = mapView.toPixels(item.getPoint(), new Point());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = pixel.x - balloon.getMeasuredWidth() / 2;
        params.topMargin = pixel.y - bottomOffset - balloon.getMeasuredHeight();
        balloon.setVisibility(View.VISIBLE);
        mapView.addView(balloon, params);
        onBalloonOpen(index);
        return true;
    }
}
