package com.elvoria.tv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import p5.w_2;

import u3.a0_2;
import u3.v1_2;

/**
 * Mode 0 handles a PIN check before playing a channel; any other mode applies a track choice in
 * the player. The four Object fields are cast differently per mode.
 */
public final class ChannelOptionClickListener implements View.OnClickListener {
    public final Object input;
    public final Object data;
    public final Object owner;
    public final Object context;
    public final int mode;

    /**
     * Parameter names follow the track mode, and field names do not match them: tracks is stored
     * in owner, binding in context and group in data.
     */
    public ChannelOptionClickListener(Object ctxDialog, Object tracks, Object binding, Object group, int mode) {
        this.mode = mode;
        this.input = ctxDialog;
        this.owner = tracks;
        this.context = binding;
        this.data = group;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ChannelAdapter.ChannelViewHolder.checkPinAndPlay((EditText) input, (h.h_2) owner, (Context) context, (Intent) data, view);
                break;
            default:
                q5.k_2 ctxDialog = (q5.k_2) input;
                v1_2 tracks = (v1_2) owner;
                y4.l0 binding = (y4.l0) context;
                q5.t_2 group = (q5.t_2) data;
                d2.g_2 trackSel = (d2.g_2) tracks;
                // The override is applied only when the player reports command 29 as available;
                // otherwise the click does nothing and the dialog stays open.
                if (trackSel.e(29)) {
                    p5.j_2 base = ((a0_2) trackSel).C();
                    p5.i b = new p5.i(base);
                    // Build new selection parameters with an override for the chosen track group
                    w_2 override = new w_2(binding, y6.a0_2.l(group.b));
                    y4.l0 overrideGroup = override.j;
                    // The selection starts from the player's current parameters, so other settings
                    // carry over unchanged.
                    b.b(overrideGroup.l);
                    b.y.put(overrideGroup, override);
                    // The false argument is applied to the renderer type of the chosen group,
                    // alongside the override.
                    b.d(
                            group.a.k.l,
                            false
                    );
                    ((a0_2) trackSel).P(new p5.j_2(b));
                    String label = group.c;
                    // Only a dialog of kind 0 records the chosen label; other kinds still apply
                    // the track and close.
                    switch (ctxDialog.c) {
                        case 0:
                            ctxDialog.d.o.b[1] = label;
                            break;
                        default:
                            break;
                    }
                    ctxDialog.b.t.dismiss();
                }
                break;
        }
    }
}
