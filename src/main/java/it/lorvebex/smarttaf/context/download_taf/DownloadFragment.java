/*
 * Lists provinces with their download state and sends a tapped row to a dialog: a download prompt
 * if the province was never updated, otherwise a choice to update or delete it. The tapped row's
 * id, name and code are kept in fields and saved across recreation. The dialogs' listeners later
 * call startDownload or deleteProvince, and these read those fields instead of taking arguments. A
 * loader whose callbacks fill the shared adapter supplies the rows.
 */
package it.lorvebex.smarttaf.context.download_taf;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;

import java.util.Date;

public class DownloadFragment extends ListFragment {
	
	ProvinceCursorAdapter adapter;
	private TafDownloadTask downloadTask;
	private long selectedId;
	private String selectedName;
	String selectedCode;
	public static String nameKey = "nome";
	public static String codeKey = "codice";
	static String idKey = "_id";
	
	static int loaderId = 3;
	/**
	 * The callbacks write into this fragment's adapter field, so onCreate must create the adapter
	 * before it starts the loader.
	 */
	LoaderManager.LoaderCallbacks loaderCallbacks = new ProvinceDownloadLoaderCallbacks(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// The clicked row outlives a recreation, for the dialog restored with it.
		if (savedInstanceState != null) {
			selectedId = savedInstanceState.getLong(idKey);
			selectedName = savedInstanceState.getString(nameKey);
			selectedCode = savedInstanceState.getString(codeKey);
		}

		// Init ListView adapter
		adapter = new ProvinceCursorAdapter(this, getActivity(),
				android.R.layout.simple_list_item_2, null, new String[] {
						"NOME", "CODICE" }, new int[] { android.R.id.text1,
						android.R.id.text2, }, 0);

		setListAdapter(adapter);

		// Init loader
		getLoaderManager().initLoader(loaderId, null, loaderCallbacks);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(idKey, selectedId);
		outState.putString(nameKey, selectedName);
		outState.putString(codeKey, selectedCode);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (downloadTask != null) {
			// Passing false cancels the download without interrupting its thread, so a background
			// step already running is allowed to finish.
			downloadTask.cancel(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy loader
		getLoaderManager().destroyLoader(loaderId);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor item = (Cursor) adapter.getItem(position);
		long date = item.getLong(item.getColumnIndex("DATA_AGGIORNAMENTO"));
		String provincia = item.getString(item.getColumnIndex("NOME"));
				
		// A zero update date marks a province never downloaded, which gets the plain download
		// prompt; any other value is formatted as a local date for the update-or-delete dialog.
		if(date == 0) {
			//provincia non aggiornata
			new DownloadConfirmDialog(this, provincia).show(getFragmentManager(), "uselesstag");
		} else {
			//provincia già scaricata -> chiediamo se aggiornare o cancellare
			String formattedDate = DateFormat.getDateFormat(getActivity()).format(new Date(date));
			new DownloadOrDeleteDialog(this, provincia, formattedDate).show(getFragmentManager(), "uselesstag");
		}
		
		// The fields can be set after the dialog is shown because its buttons fire only later, on
		// a user tap.
		this.selectedId = id;
		
		//salviamo il codice e il nome della provincia
		selectedCode = item.getString(item.getColumnIndex("CODICE"));
		selectedName = item.getString(item.getColumnIndex("NOME"));
	}

	public void startDownload() {
		// Uses the id and name stored by the most recent row click.
		this.downloadTask = new TafDownloadTask(getActivity(), selectedId, selectedName);
		this.downloadTask.execute();
	}

	public void deleteProvince() {
		new DeleteProvinceTask(this).execute();
	}

	public void resetState() {
		
	}
}
