package com.elvoria.tv;

import android.view.View;

import androidx.recyclerview.widget.k1_2;

/**
 * View.OnFocusChangeListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class HolderFocusDispatcher implements View.OnFocusChangeListener {

    public final k1_2 holder;
    public final int kind;
    public final View itemView;

    public HolderFocusDispatcher(k1_2 holder,View itemView,int kind) {
        this.kind= kind;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind)
        {
            case 0:
                MovieAdapter.ChannelAdapter.handleItemFocus((MovieAdapter.ChannelAdapter.ChannelViewHolder) this.holder, this.itemView, v, hasFocus);
                break;
            default:
                SerieAdapter.ChannelAdapter.handleItemFocus((SerieAdapter.ChannelAdapter.ChannelViewHolder) this.holder, this.itemView, v, hasFocus);
                break;}


    }
}
