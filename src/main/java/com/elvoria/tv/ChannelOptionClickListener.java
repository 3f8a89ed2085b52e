package com.elvoria.tv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import androidx.appcompat.app.AlertDialog;


/**
 * Mode 0 handles a PIN check before playing a channel; no other mode does anything. The four
 * Object fields are cast for that mode.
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
                ChannelAdapterKt.checkPinAndPlay((EditText) input, (AlertDialog) owner, (Context) context, (Intent) data, view);
                break;
        }
    }
}
