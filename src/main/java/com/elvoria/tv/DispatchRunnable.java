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
     * Selects the branch in run(); any value other than 0 to 3 falls through to the default
     * branch.
     */
    public final int mode;
    public final Object target;
    public final int value;
    public final Object payload;

    /**
     * Both constructors store the same four fields. Only the order of the value and payload
     * parameters differs, so callers can pass either order.
     */
    public DispatchRunnable(Object target, int value, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    public DispatchRunnable(Object target, Object payload, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Expects target to be a ProgressBar and payload a TextView; a different type throws
            // ClassCastException when run.
            case 0:
                MainActivity.updateProgress(
                    (ProgressBar) this.target,
                    this.value,
                    (TextView) this.payload
                );
                break;
            case 1:
                ((l1.d_2) ((l1.a_2) this.target).c).q(
                    this.value,
                    this.payload
                );
                break;
            // Expects target to be a CopyOnWriteArraySet, so iterating stays valid even if holders
            // are added or removed while this loop runs.
            case 2: {
                CopyOnWriteArraySet<s5.k_2> holders = (CopyOnWriteArraySet<s5.k_2>) this.target;
                s5.i event = (s5.i) this.payload;
                for (s5.k_2 holder : holders) {
                    // Holders with d set are skipped entirely; every other holder gets c set and
                    // is passed to the event.
                    if (!holder.d) {
                        int flag = this.value;
                        // A value of -1 means no flag, so b.b is not called, but the holder is
                        // still marked and dispatched.
                        if (flag != -1) {
                            holder.b.b(flag);
                        }
                        holder.c = true;
                        event.b(holder.a);
                    }
                }
                break;
            }
            // The Pair in payload must hold an Integer first and a y4.q second, or the casts fail.
            case 3: {
                l5.b_2 source = (l5.b_2) this.target;
                Pair pair = (Pair) this.payload;
                ((v3.e_2) ((q6.o_2) source.l).i).o((Integer) pair.first, (y4.q) pair.second, this.value);
                break;
            }
            // Any mode other than 0 to 3 lands here and passes source fields a and b plus value to
            // the listener.
            default: {
                z3.m_2 source = (z3.m_2) this.target;
                z3.n_2 listener = (z3.n_2) this.payload;
                listener.o(
                    source.a,
                    source.b,
                    this.value
                );
                break;
            }
        }
    }
}
