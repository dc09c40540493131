/*
 * Shows the owning task's progress dialog when its delayed post fires; the field is read at run
 * time, so the dialog must already be built.
 */
package it.lorvebex.smarttaf.db;

class ShowDialogRunnable implements Runnable {
	ShowDialogRunnable(DbPrepareTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
	    owner.progressDialog.show();
	}
	
	final DbPrepareTask owner;
}
