/*
 * Grid-style menu screen with an action bar and a bottom button. onCreate inflates the layout and
 * wires the bottom button to MenuGridButtonListener, which starts STMenu. It gives the action bar
 * a home action that opens the main menu through the application and an info action that starts
 * STInfoActivity. Flurry sessions run from onStart to onStop.
 */
package it.lorvebex.smarttaf.context;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

public class _MenuGridActivity extends Activity {
	ActionBar actionBar;
	Button bottomButton;

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//This needs to be first: disable title
		if (this.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape hides the title and goes full screen; these window features have to be
			// requested before setContentView.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(LayoutIds.main_menu_activity);
		
		bottomButton = (Button) findViewById(ViewIds.bottomButton);
		bottomButton.setOnClickListener(new MenuGridButtonListener(this));
		
		actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		MenuGridHomeAction homeAction = new MenuGridHomeAction(this, DrawableIds.ic_actionbar_home);
		actionBar.setHomeAction(homeAction);
		MenuGridInfoAction infoAction = new MenuGridInfoAction(this, DrawableIds.ic_actionbar_info);
		actionBar.addAction(infoAction);
	}
}
