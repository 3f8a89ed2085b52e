/*
 * Answers key events with whatever a static consumeKeyEvent returns, MainActivity's for mode 0 and
 * Verificaciones's for any other mode. It passes on the view, the key code and the event.
 */
package com.elvoria.tv;

import android.view.KeyEvent;
import android.view.View;

public final class ViewKeyListener implements View.OnKeyListener {
    public final int mode;

    public ViewKeyListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                return MainActivity.consumeKeyEvent(view, i, keyEvent);
            default:
                return Verificaciones.consumeKeyEvent(view, i, keyEvent);
        }
    }
}
