/*
 * Sends a click to a static SettingsActivity handler with the stored activity and the clicked
 * view. Mode 0 goes to onSaveSettingsClick, and any other mode goes to onDeviceClick.
 */
package com.elvoria.tv;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                SettingsActivity.onSaveSettingsClick(activity, view);
                break;
            default:
                SettingsActivity.onDeviceClick(activity, view);
                break;
        }
    }
}
