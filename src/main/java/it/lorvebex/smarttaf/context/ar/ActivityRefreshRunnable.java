/*
 * Runnable that calls the map activity's refreshPois, so a refresh can be posted to a handler and
 * run later.
 */
package it.lorvebex.smarttaf.context.ar;

class ActivityRefreshRunnable implements Runnable {

    final AroundMeMapActivity activity;

    ActivityRefreshRunnable(AroundMeMapActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshPois();
    }
}
