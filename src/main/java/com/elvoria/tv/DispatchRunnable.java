/*
 * Packs a target, an int and a payload so that a call can be posted as a Runnable and run later.
 * For mode 0, run passes them to MainActivity.updateDownloadProgress as a progress bar, a value
 * and a text view. The two constructors set the same four fields.
 */
package com.elvoria.tv;

import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs one of several deferred callbacks; {@code mode} selects which one.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); only 0 (download progress) does anything.
     * 
     */
    public final int mode;
    public final Object target;
    public final int value;
    public final Object payload;

    public DispatchRunnable(Object target, int value, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    /**
     * Same fields as the first constructor; only the order of value and payload in the parameter
     * list differs.
     */
    public DispatchRunnable(Object target, Object payload, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The casts throw ClassCastException unless target is a ProgressBar and payload is
                // a TextView.
                MainActivity.updateDownloadProgress(
                    (ProgressBar) this.target,
                    this.value,
                    (TextView) this.payload
                );
                break;
        }
    }
}
