/*
 * Click handler that closes the dialog, opens a view intent on a link built from a stored pattern
 * and this app's package name, then logs the purchase event through FlurryAgent.
 */
package it.lorvebex.smarttaf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

// L'utente procede all'acquisto dell'applicazione completa
class PaidAppDialogListener implements DialogInterface.OnClickListener {
	private final Context context;

	PaidAppDialogListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Dismissing rather than cancelling means a cancel listener such as CancelEventListener
		// does not fire on this path.
		dialog.dismiss();
		String packageName = context.getApplicationContext().getPackageName();
		String link = String.format(context.getString(StringRes.paid_app_google_play_partial_link), packageName);
		// The suffix .full is appended after formatting, so it always ends the link whatever the
		// pattern contains.
		Uri uri = Uri.parse(link + ".full");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		FlurryAgent.logEvent(STApplication.BUY_DIALOG_PLAY_STORE_LABEL);
	}
}
