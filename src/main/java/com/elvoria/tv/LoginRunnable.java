/*
 * Runs one of two static Login$4 handlers on the stored owner when executed: mode 0 calls
 * forwardServerError and any other mode calls forwardNoSessions.
 */
package com.elvoria.tv;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final Login$4 owner;

    public LoginRunnable(Login$4 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any value other than 0 takes the forwardNoSessions path.
        switch (mode) {
            case 0:
                Login$4.forwardServerError(owner);
                break;
            default:
                Login$4.forwardNoSessions(owner);
                break;
        }
    }
}
