/*
 * Answers generic motion events with the result of a static handler: MainActivity.ignoreTouch for
 * mode 0, Verificaciones.consumeTouchEvent otherwise.
 */
package com.elvoria.tv;

import android.view.MotionEvent;
import android.view.View;

public final class GenericMotionListener implements View.OnGenericMotionListener {
    public final int mode;

    public GenericMotionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                return MainActivity.ignoreTouch(view, motionEvent);
            default:
                return Verificaciones.consumeTouchEvent(view, motionEvent);
        }
    }
}
