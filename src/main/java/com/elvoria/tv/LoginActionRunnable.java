/*
 * Runs one of two static Login$5 handlers on the stored owner when executed: mode 0 calls
 * forwardDeleteServerError and any other mode calls forwardDeleteSuccess.
 */
package com.elvoria.tv;

public final class LoginActionRunnable implements Runnable {
    public final Login$5 owner;
    public final int mode;

    public LoginActionRunnable(Login$5 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any value other than 0, including negatives, takes the success path.
        switch (this.mode) {
            case 0:
                Login$5.forwardDeleteServerError(this.owner);
                break;
            default:
                Login$5.forwardDeleteSuccess(this.owner);
                break;
        }
    }
}
