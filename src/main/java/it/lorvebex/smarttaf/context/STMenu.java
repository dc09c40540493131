/*
 * Main menu screen: a list whose positions 0 to 3 open the AR/radar view, the map, the province
 * list and archive management, plus an action bar search button. Each start runs a DbPrepareTask,
 * and each handled choice logs its own Flurry event. ACTION_VIEW intents delivered to the running
 * activity are forwarded either to the detail screen for a single fiducial or to the fiducial
 * list. A first-use dialog offers yes/no buttons unless the application reports the province
 * dialog as already shown.
 */
package it.lorvebex.smarttaf.context;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.download_taf.ManageTAFActivity;
import it.lorvebex.smarttaf.context.download_taf.ProvinceListActivity;
import it.lorvebex.smarttaf.context.list.FiducialiListActivity;
import it.lorvebex.smarttaf.context.map.MapActivity;
import it.lorvebex.smarttaf.db.DbPrepareTask;
import it.lorvebex.smarttaf.db.PFContentProvider;

public class STMenu extends ListActivity implements AdapterView.OnItemClickListener  {
    
	private ActionBar actionBar;
	public static final int FIRST_USE_DIALOG = 0;
	
	@Override 
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey)); 
		// Runs on every onStart, including returns from the screens opened here, not only on first
		// creation.
		DbPrepareTask prepareTask = new DbPrepareTask(this);
		prepareTask.execute((Void[]) null);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int orientation = this.getResources().getConfiguration().orientation;
        
        // Must precede setContentView, since window features can't be requested once content is
        // set.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        				     	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        setContentView(LayoutIds.simple_menu);
        actionBar = (ActionBar) findViewById(ViewIds.actionbar);
        
        STMenuCloseAction closeAction = 
            new STMenuCloseAction(this, DrawableIds.ic_actionbar_home);
        actionBar.setHomeAction( closeAction );
        actionBar.setDisplayHomeAsUpEnabled(true);

        STMenuSearchAction searchAction = 
            new STMenuSearchAction(this, DrawableIds.ic_actionbar_search);
        actionBar.addAction(searchAction);
        
        this.setListAdapter(new STMenuListAdapter(this));
        this.getListView().setOnItemClickListener(this);
    }
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Positions other than 0 to 3 fall through the switch and do nothing.
		switch (position) {
			case 0: /* AR*/ {
				STApplication app = (STApplication)getApplicationContext();
				app.openArOrRadar(this, false);
				
				FlurryAgent.logEvent(STApplication.MENU_AR_TITLE);
			}
			break;
			
			case 1: /* Mappa */ {
                Intent intentStMapActivity = new Intent(this, MapActivity.class);
                startActivity(intentStMapActivity);
                
                FlurryAgent.logEvent(STApplication.MENU_MAP_TITLE);
			}
			break;
			
			case 2: {
					Intent intent = new Intent(this, ProvinceListActivity.class);
					startActivity(intent);
				
				FlurryAgent.logEvent(STApplication.MENU_POINTS_TITLE);
			}
			break;
			case 3: {
					Intent dm = new Intent(this, ManageTAFActivity.class);
					startActivity(dm);
					
					FlurryAgent.logEvent(STApplication.MENU_ARCHIVES_TITLE);
				}
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		// The incoming intent is reused, so its data URI reaches the target activity, which
		// queries it.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			int code = PFContentProvider.URI_MATCHER.match(intent.getData());
			
			// A single fiducial opens its detail, anything else opens the list.
			if (code == PFContentProvider.FIDUCIALI_ID) {
				intent.setClass(this, FiducialeInfoWithMapAndMonografiaActionActivity.class);
			    startActivity(intent);
			}
			else {
				intent.setClass(this, FiducialiListActivity.class);
				// The search's extra data becomes the list's "title" extra; if it is absent, null
				// is stored.
				String title = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
	            intent.putExtra("title", title);
				startActivity(intent);
			}
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        
    	AlertDialog.Builder builder = null;
    	
        switch (id) {
        case FIRST_USE_DIALOG:
        	STApplication application = (STApplication)this.getApplication();
        	
        	// When the application reports the province dialog as shown, no dialog is built and
        	// null is returned for this id.
        	if (application.isProvinceDialogShown())
        		break;
        	
        	builder = new AlertDialog.Builder(this);
        	builder.setCancelable(true);
        	builder.setMessage(StringRes.first_use_after_db_init_dialog_message);
        	
        	// The button labels are fixed strings rather than resources; both listeners receive
        	// this activity.
        	builder.setPositiveButton("Sì", new STMenuManageDownloadListener(this));
        	
        	builder.setNegativeButton("No", new STMenuDismissDialogListener(this));
        	dialog = builder.create();
        	
        	break;
        
        default:
            dialog = null;
            break;
        }
        return dialog;
    }
}
