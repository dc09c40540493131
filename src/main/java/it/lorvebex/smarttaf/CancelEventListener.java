package it.lorvebex.smarttaf;

import android.content.DialogInterface;

import com.flurry.android.g;

// tracciamento dell'evento di rifiuto/cancel
class CancelEventListener implements DialogInterface.OnCancelListener {
	/**
	 * Runs for cancel() calls and back presses, never for dismiss().
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		g.f(STApplication.BUY_DIALOG_CANCEL_LABEL);
	}

}
