/*
 * Dispatches a view click to one of thirteen static MainActivity handlers, each given the stored
 * activity and the clicked view. The mode fixed at construction is the only thing that picks the
 * handler. Modes 0 to 11 each map to one handler, and any other value falls through to
 * onMoviesClick.
 */
package com.elvoria.tv;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 3 call the plain on...Click handlers and modes 4 to 10 call the ...MenuClick
        // handlers. Mode 11 returns to the plain form with onTeveClick.
        switch (mode) {
            case 0:
                MainActivity.onSeriesClick(activity, view);
                break;
            case 1:
                MainActivity.onFavoritesClick(activity, view);
                break;
            case 2:
                MainActivity.onSearchClick(activity, view);
                break;
            case 3:
                MainActivity.onSettingsClick(activity, view);
                break;
            case 4:
                MainActivity.onTeveMenuClick(activity, view);
                break;
            case 5:
                MainActivity.onMoviesMenuClick(activity, view);
                break;
            case 6:
                MainActivity.onSeriesMenuClick(activity, view);
                break;
            case 7:
                MainActivity.onFavoritesMenuClick(activity, view);
                break;
            case 8:
                MainActivity.onUpdateMenuClick(activity, view);
                break;
            case 9:
                MainActivity.onSearchMenuClick(activity, view);
                break;
            case 10:
                MainActivity.onSettingsMenuClick(activity, view);
                break;
            case 11:
                MainActivity.onTeveClick(activity, view);
                break;
            // An unexpected mode such as 12 or -1 lands here silently rather than failing.
            default:
                MainActivity.onMoviesClick(activity, view);
                break;
        }
    }
}
