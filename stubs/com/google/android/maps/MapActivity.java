package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Maps v1 add-on (a renderer, not rebuilt): the activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
