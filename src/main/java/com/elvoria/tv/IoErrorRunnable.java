/*
 * Hands an IOException to a static failure handler for a SettingsActivity when run. Mode 0 goes to
 * SettingsActivity$eliminarDevice$1.forwardDeleteFailure, and any other mode goes to
 * SettingsActivity$obtenerSesionesActivas$1.forwardSessionsFailure.
 */
package com.elvoria.tv;

import java.io.IOException;

public final class IoErrorRunnable implements Runnable {
    public final SettingsActivity activity;
    public final IOException error;
    public final int mode;

    public IoErrorRunnable(SettingsActivity activity, IOException error, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SettingsActivity$eliminarDevice$1.forwardDeleteFailure(activity, error);
                break;
            default:
                SettingsActivity$obtenerSesionesActivas$1.forwardSessionsFailure(activity, error);
                break;
        }
    }
}
