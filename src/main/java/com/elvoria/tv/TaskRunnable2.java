package com.elvoria.tv;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import u3.a0_2;

public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    /**
     * The value comes first in the argument list here, but it is stored the same way as in the
     * other runnable.
     */
    public TaskRunnable2(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 passes value to the cold-start token check on the given Verificaciones
                // instance.
                Verificaciones.verificatokenVersionColdStart((Verificaciones) this.target, this.value);
                break;
            case 1:
                ((h0.b_2) this.target).h(this.value);
                break;
            case 2: {
                // Mode 2 reads the view from behavior.p, which may be null. In that case nothing
                // is done rather than calling u on a null view.
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                View view = (View) behavior.p.get();
                if (view != null) {
                    behavior.u(
                        view,
                        this.value,
                        false
                    );
                }
                break;
            }
            // The default branch treats value as a focus change code. The handled codes are -3,
            // -2, -1 and 1; anything else is only logged.
            default: {
                u3.c_2 focusManager = ((u3.b_2) this.target).b;
                int focusChange = this.value;
                // For -3, only b(3) is called and the player is left untouched. For -2, the player
                // is updated first and then b(2) is called.
                if (focusChange == -3 || focusChange == -2) {
                    if (focusChange != -2) {
                        focusManager.b(3);
                    } else {
                        u3.x_2 playerListener = focusManager.c;
                        if (playerListener != null) {
                            a0_2 player = playerListener.j;
                            boolean isPlayWhenReady = player.z();
                            // The second argument is 2 when isPlayWhenReady is true and 1
                            // otherwise; the current play-when-ready value is passed through
                            // unchanged.
                            player.T(0, isPlayWhenReady ? 2 : 1, isPlayWhenReady);
                        }
                        focusManager.b(2);
                    }
                } else if (focusChange != -1) {
                    if (focusChange != 1) {
                        t3.a_2.d(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                    } else {
                        // For code 1, b(1) is called before the player is updated, which is the
                        // opposite order from the -2 branch.
                        focusManager.b(1);
                        u3.x_2 playerListener = focusManager.c;
                        if (playerListener != null) {
                            a0_2 player = playerListener.j;
                            player.T(1, 1, player.z());
                        }
                    }
                } else {
                    // For code -1, the player is updated before focusManager.a() runs; the null
                    // check on c guards only the player call.
                    u3.x_2 playerListener = focusManager.c;
                    if (playerListener != null) {
                        a0_2 player = playerListener.j;
                        boolean isPlayWhenReady = player.z();
                        player.T(-1, !isPlayWhenReady ? 1 : 2, isPlayWhenReady);
                    }
                    focusManager.a();
                }
                break;
            }
        }
    }
}
