/*
 * Hands an exception to a static handler chosen by mode when run. Modes 0, 2 and 4 cast error to
 * IOException, while 1, 3 and the default pass it as a plain Exception. target must be a Login$3
 * for modes 0 and 1, a Login$4 for 2 and 3, a Login$5 for 4, and a SettingsActivity otherwise.
 */
package com.elvoria.tv;

import java.io.IOException;

public final class ErrorRunnable implements Runnable {
    public final Object target;
    public final Exception error;
    public final int mode;

    public ErrorRunnable(Object obj, Exception exception, int mode) {
        this.mode = mode;
        this.target = obj;
        this.error = exception;
    }

    @Override
    public final void run() {
        // A mode whose casts do not match target or error throws ClassCastException only when run,
        // not when constructed.
        switch (this.mode) {
            case 0:
                Login$3.forwardConnectionError((Login$3) this.target, (IOException) error);
                break;
            case 1:
                Login$3.forwardParseError((Login$3) this.target, error);
                break;
            case 2:
                Login$4.forwardSessionsFailure((Login$4) this.target, (IOException) error);
                break;
            case 3:
                Login$4.forwardSessionParseError((Login$4) this.target, error);
                break;
            case 4:
                Login$5.forwardDeleteFailure((Login$5) this.target, (IOException) error);
                break;
            default:
                SettingsActivity$obtenerSesionesActivas$1.forwardSessionParseError((SettingsActivity) target, error);
                break;
        }
    }
}
