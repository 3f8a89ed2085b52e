package com.elvoria.tv;

/**
 * Mode 0 treats text as update dialog content; any other mode treats it as the update URL.
 */
public final class MainRunnable implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final int mode;

    public MainRunnable(MainActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity.showUpdateDialog(activity, text);
                break;
            default:
                MainActivity.onUpdateAvailable(activity, text);
                break;
        }
    }
}
