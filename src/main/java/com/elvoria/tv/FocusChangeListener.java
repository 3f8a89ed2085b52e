/*
 * Forwards every global focus change, with the old and the new focused view, to a static handler
 * that also gets the stored view. Mode 0 expects that view to be a Button and calls MainActivity;
 * any other mode expects a FrameLayout and calls Verificaciones.
 */
package com.elvoria.tv;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final View view;
    public final int mode;

    public FocusChangeListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View view2) {
        switch (mode) {
            case 0:
                MainActivity.keepFocusOnButton((Button) this.view, view, view2);
                break;
            default:
                Verificaciones.refocusOnFocusChange((FrameLayout) this.view, view, view2);
                break;
        }
    }
}
