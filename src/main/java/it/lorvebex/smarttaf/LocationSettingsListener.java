package it.lorvebex.smarttaf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	/**
	 * Needs an Activity context, because the settings intent is started without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private final Context context;

	LocationSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// vengono aperti i settings del device per permettere all'utente di abilitare il GPS
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));								

	}

}
