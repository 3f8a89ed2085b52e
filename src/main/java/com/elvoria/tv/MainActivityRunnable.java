/*
 * Runs one of three static MainActivity methods that take no arguments, so it stores only the
 * mode. Mode 0 logs the app update, 1 the failed check, and any other value logConnectionError.
 */
package com.elvoria.tv;

public final class MainActivityRunnable implements Runnable {
    public final int mode;

    public MainActivityRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity.logAppUpdated();
                break;
            case 1:
                MainActivity.logUpdateCheckFailed();
                break;
            default:
                MainActivity.logConnectionError();
                break;
        }
    }
}
