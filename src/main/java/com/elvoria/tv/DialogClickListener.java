/*
 * Routes a click on a dialog item to the activity that built the dialog, along with the item list
 * and the clicked position. Mode 0 sends it to Login.forwardDeviceDialogClick.
 */
package com.elvoria.tv;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ArrayList items;
    public final Activity activity;
    public final int mode;

    public DialogClickListener(Activity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        switch (this.mode) {
            case 0:
                Login.forwardDeviceDialogClick((Login) activity, items, dialog, position);
                break;
            default:
                // Any mode other than 0 comes here, so activity must then be a SettingsActivity or
                // the cast throws ClassCastException on the first click.
                SettingsActivity.onDeviceDialogClick((SettingsActivity) activity, items, dialog, position);
                break;
        }
    }
}
