/*
 * Forwards focus changes to a static scrolling helper chosen by kind: the channel list's for 0 and
 * the favorites list's for any other value, passing the stored view along with the view that
 * changed focus.
 */
package com.elvoria.tv;

import android.view.View;

/**
 * View.OnFocusChangeListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class ViewFocusListener implements View.OnFocusChangeListener {

    public final View view;
    public final int kind;

    public ViewFocusListener(View view,int kind) {
        this.kind= kind;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind)
        {
            case 0:
                // this.view is the view fixed at construction, while v is the one whose focus
                // changed; the helper receives both.
                ChannelAdapter.scrollToFocusedView(this.view, v, hasFocus);
                break;
            default:
                FavoritosAdapter.scrollIntoViewOnFocus(this.view, v, hasFocus);
                break;}





    }
}
