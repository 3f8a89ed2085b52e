package com.elvoria.tv;

/**
 * Both modes take text as the update URL: mode 0 shows the update dialog, any other mode reports
 * the update as available.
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
