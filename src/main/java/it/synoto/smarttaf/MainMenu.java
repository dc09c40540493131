/*
 * Home screen: a list activity whose five rows come from MenuAdapter, under an action bar titled
 * with the app name and holding an info button. onCreate runs ActivityInitializer, goes fullscreen
 * in landscape, sets the layout and registers itself as the list's click listener. onItemClick
 * maps the row position to a target: the first row opens STMenu and the other four open
 * WebViewActivity on a fixed HTML page. onStart and onStop open and close an analytics session
 * around the visible lifetime.
 */
package it.synoto.smarttaf;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.context.STMenu;
import it.lorvebex.smarttaf.context.WebViewActivity;

import unnamed.ActivityInitializer;

public class MainMenu extends ListActivity implements AdapterView.OnItemClickListener {

    private ActionBar actionBar;
    
    @Override
	protected void onStart() {
		super.onStart();
		// The key comes from string resources; this start pairs with the end in onStop.
		com.flurry.android.FlurryAgent.onStartSession(MainMenu.this, getString(R.string.flurry_apikey));
	}
    
    @Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(MainMenu.this);
	}
    		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInitializer.initialize(MainMenu.this);
        
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Remove notification bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }

        setContentView(LayoutIds.simple_menu);

        // findViewById returns null if the layout has no such view, and the next line would then
        // throw.
        actionBar = (ActionBar) findViewById(ViewIds.actionbar);
        actionBar.setTitle(R.string.app_name);

        final InfoAction info = new InfoAction(this, DrawableIds.ic_actionbar_info);
        actionBar.addAction(info);

        setListAdapter(new MenuAdapter(this));
        getListView().setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	
    	// Positions follow the add order in MenuAdapter, so reordering rows there changes what
    	// each tap opens.
    	switch(position) {
        case 0:
            startActivity(new Intent(this, STMenu.class));
    		break;
        case 1:
        	Intent novitaIntent = new Intent(this, WebViewActivity.class);
        	// Data and type are set in one call because setting either alone clears the other.
        	novitaIntent.setDataAndType(Uri.parse("http://www.distributor.example/redirect/novita.html"), "text/html");
            startActivity(novitaIntent);
    		break;
        case 2:
        	Intent prodottiIntent = new Intent(this, WebViewActivity.class);
        	prodottiIntent.setDataAndType(Uri.parse("http://www.distributor.example/redirect/prodotti.html"), "text/html");
            startActivity(prodottiIntent);
    		break;
        case 3:
        	Intent contattiIntent = new Intent(this, WebViewActivity.class);
        	contattiIntent.setDataAndType(Uri.parse("http://www.distributor.example/redirect/contatti.html"), "text/html");
            startActivity(contattiIntent);
    		break;
        case 4:
        	Intent aziendaIntent = new Intent(this, WebViewActivity.class);
        	aziendaIntent.setDataAndType(Uri.parse("http://www.distributor.example/redirect/azienda.html"), "text/html");
            startActivity(aziendaIntent);
    		break;
        // Positions past the five rows do nothing.
        default:
    	}
    }
}
