/*
 * Runs one of four static handlers on the stored SettingsActivity when executed. Modes 0 and 1
 * call forwardDeleteServerError and forwardDeleteSuccess of SettingsActivity$eliminarDevice$1.
 * Mode 2 and every other value call forwardServerError and forwardNoSessions of
 * SettingsActivity$obtenerSesionesActivas$1.
 */
package com.elvoria.tv;

public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsRunnable(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SettingsActivity$eliminarDevice$1.forwardDeleteServerError(activity);
                break;
            case 1:
                SettingsActivity$eliminarDevice$1.forwardDeleteSuccess(activity);
                break;
            case 2:
                SettingsActivity$obtenerSesionesActivas$1.forwardServerError(activity);
                break;
            default:
                SettingsActivity$obtenerSesionesActivas$1.forwardNoSessions(activity);
                break;
        }
    }
}
