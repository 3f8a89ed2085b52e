/*
 * Answers touch events with the result of a static handler: MainActivity.ignoreGenericMotion for
 * mode 0, Verificaciones.consumeGenericMotion otherwise.
 */
package com.elvoria.tv;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int mode;

    public TouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                return MainActivity.ignoreGenericMotion(view, motionEvent);
            default:
                return Verificaciones.consumeGenericMotion(view, motionEvent);
        }
    }
}
