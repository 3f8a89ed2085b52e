/*
 * Runs one of three static callbacks with three stored arguments whose types depend on mode. Mode
 * 0 expects a Login$4 owner, and any mode other than 0 or 1 expects a SettingsActivity. In both
 * cases two ArrayLists follow, passed to forwardShowDevices.
 */
package com.elvoria.tv;

import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class MultiArgRunnable implements Runnable {
    public final Object owner;
    public final Object list;
    public final Object view;
    public final int mode;

    public MultiArgRunnable(Object owner, Object list, Object view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.list = list;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Login$4.forwardShowDevices((Login$4) owner, (ArrayList) list, (ArrayList) view);
                break;
            case 1:
                // In this mode the field names do not match their contents: owner holds a File,
                // list a TextView and view the MainActivity.
                MainActivity.onDownloadFinished((File) owner, (TextView) list, (MainActivity) view);
                break;
            default:
                SettingsActivity$obtenerSesionesActivas$1.forwardShowDevices((SettingsActivity) owner, (ArrayList) list, (ArrayList) view);
                break;
        }
    }
}
