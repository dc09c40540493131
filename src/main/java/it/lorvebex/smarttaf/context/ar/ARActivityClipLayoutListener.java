package it.lorvebex.smarttaf.context.ar;

import android.graphics.Path;
import android.view.ViewTreeObserver;

/**
 * Once the layout is done, clips the band view to the circle path of the radar view
 * and stops listening.
 */
class ARActivityClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	final ARActivity activity; 
	
	ARActivityClipLayoutListener(ARActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() 
	{				
		Path clipPath = activity.radarView.getCirclePath();
		
		// The circle path is in the radar view's coordinates. Shifting it up by the band's top,
		// for example 120 px, puts it in the band's coordinates.
		clipPath.offset(0, -activity.bandView.getTop());
		
		activity.bandView.setClipPath(clipPath);
		
		// Removed after the first layout, so the clip is set only once.
		activity.baseLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}    	
}
