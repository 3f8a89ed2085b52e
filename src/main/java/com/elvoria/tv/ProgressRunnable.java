/*
 * Holds four untyped arguments for a deferred call to MainActivity.downloadUpdate and casts them
 * only when run: owner to MainActivity, text to String, progress to ProgressBar and label to
 * TextView.
 */
package com.elvoria.tv;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Mode 0 starts an update download; no other mode does anything.
 *
 */
public final class ProgressRunnable implements Runnable {
    public final Object owner;
    public final Object text;
    public final Object progress;
    public final Object label;
    public final int mode;

    public ProgressRunnable(Object owner, Object text, Object progress, Object label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
        this.progress = progress;
        this.label = label;
    }

    @Override
    public final void run() {
        // A field of the wrong type surfaces as ClassCastException at run time, not at
        // construction.
        switch (mode) {
            case 0:
                MainActivity.downloadUpdate((MainActivity) owner, (String) text, (ProgressBar) progress, (TextView) label);
                break;
        }
    }
}
