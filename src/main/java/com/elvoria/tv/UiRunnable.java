/*
 * Runs one static handler on a single stored target whose type depends on mode. Mode 0 expects a
 * Login$3 for forwardInvalidCredentials. Mode 1 expects a MainActivity for checkUpdateOnServer.
 * Any other value expects a FrameLayout for Verificaciones.requestLayoutFocus.
 */
package com.elvoria.tv;

import android.widget.FrameLayout;

public final class UiRunnable implements Runnable {
    public final Object target;
    public final int mode;

    /**
     * Mode comes before the target here, the reverse of the other runnables.
     */
    public UiRunnable(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Login$3.forwardInvalidCredentials((Login$3) target);
                break;
            case 1:
                MainActivity.checkUpdateOnServer((MainActivity) target);
                break;
            default:
                Verificaciones.requestLayoutFocus((FrameLayout) target);
                break;
        }
    }
}
