/*
 * Routes an item click to the view holder's own handler, chosen by kind. Kind 0 treats the holder
 * and adapter as the channel list's types. Any other kind treats them as the favorites list's
 * types. Holder, adapter and item view are captured when the listener is built and passed through
 * unchanged on every click.
 */
package com.elvoria.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


/**
 * View.OnClickListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class ClickListenerDispatcher implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final int kind;
    public final View itemView;

    public ClickListenerDispatcher(RecyclerView.ViewHolder holder,RecyclerView.Adapter adapter, View itemView,int kind) {
        this.kind= kind;
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View v) {
        switch (kind)
        {case 0:
            ((ChannelAdapter.ChannelViewHolder) this.holder).openChannel((ChannelAdapter.ChannelViewHolder) this.holder, (ChannelAdapter) this.adapter, this.itemView, v);
            break;
            // Unlike case 0, the favorites handler does not receive the holder as an argument,
            // since it is invoked on the holder itself.
            default:
            ((FavoritosAdapter.ChannelViewHolder) this.holder).handleItemClick((FavoritosAdapter) this.adapter, this.itemView, v);
                break;}


    }
}
