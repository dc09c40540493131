package it.lorvebex.smarttaf.context.list;

/**
 * Nearby points load before the selection. On the first run selectedComune is still null, so no
 * point is left out.
 */
class ComuneMapUpdateTask implements Runnable {

    final ComuneMapActivity activity;

    ComuneMapUpdateTask(ComuneMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshNearbyComuni();
        activity.loadSelectedComune();
    }
}
