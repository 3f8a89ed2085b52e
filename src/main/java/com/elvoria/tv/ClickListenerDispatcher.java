package com.elvoria.tv;

import android.view.View;

import androidx.recyclerview.widget.j0_2;
import androidx.recyclerview.widget.k1_2;

/**
 * View.OnClickListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class ClickListenerDispatcher implements View.OnClickListener {

    public final j0_2 adapter;
    public final int kind;
    public final View itemView;

    public ClickListenerDispatcher(k1_2 holder,j0_2 adapter, View itemView,int kind) {
        this.kind= kind;
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    public final k1_2 holder;

    @Override
    public final void onClick(View v) {
        switch (kind)
        {case 0:
            ChannelAdapter.ChannelViewHolder.openChannel((ChannelAdapter.ChannelViewHolder) this.holder, (ChannelAdapter) this.adapter, this.itemView, v);
            break;
            default:
            FavoritosAdapter.ChannelViewHolder.handleItemClick((FavoritosAdapter.ChannelViewHolder) this.holder, (FavoritosAdapter) this.adapter, this.itemView, v);
                break;}


    }
}
