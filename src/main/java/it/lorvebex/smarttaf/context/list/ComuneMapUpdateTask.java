/*
 * Runnable that refreshes both map overlays, loading the selected marker first so that loadComuni
 * can skip its point.
 */
package it.lorvebex.smarttaf.context.list;

class ComuneMapUpdateTask implements Runnable {

    final ComuneMapActivity activity;

    ComuneMapUpdateTask(ComuneMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSelectedComune();
        activity.refreshNearbyComuni();
    }
}
