/*
 * Forwards focus changes of a list item to the adapter that currently binds its holder, chosen by
 * kind: the movie list's adapter for kind 0, the series list's for any other. The adapter is
 * looked up through getBindingAdapter on each focus change rather than stored, so the handler
 * always reaches the adapter the holder is bound to at that moment.
 */
package com.elvoria.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View.OnFocusChangeListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class HolderFocusDispatcher implements View.OnFocusChangeListener {

    public final RecyclerView.ViewHolder holder;
    public final int kind;
    public final View itemView;

    public HolderFocusDispatcher(RecyclerView.ViewHolder holder,View itemView,int kind) {
        this.kind= kind;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind)
        {
            case 0:
                ((MovieAdapter.ChannelAdapter) this.holder.getBindingAdapter()).handleItemFocus((MovieAdapter.ChannelAdapter.ChannelViewHolder) this.holder, this.itemView, v, hasFocus);
                break;
            default:
                ((SerieAdapter.ChannelAdapter) this.holder.getBindingAdapter()).handleItemFocus((SerieAdapter.ChannelAdapter.ChannelViewHolder) this.holder, this.itemView, v, hasFocus);
                break;}


    }
}
