/*
 * Logs the buy dialog cancel label through FlurryAgent each time a dialog is cancelled, without
 * closing anything itself.
 */
package it.lorvebex.smarttaf;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

// tracciamento dell'evento di rifiuto/cancel
class CancelEventListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
		FlurryAgent.logEvent(STApplication.BUY_DIALOG_CANCEL_LABEL);
	}

}
