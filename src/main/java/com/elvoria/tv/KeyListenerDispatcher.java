/*
 * Forwards key events of a list item to the matching adapter's key handler, chosen by kind: 0
 * channel list, 1 favorites, 2 movies, anything else series. The item position is captured when
 * the listener is created, so it stays whatever the position was at binding time. The boolean the
 * handler returns goes straight back to Android, where true marks the key as consumed and stops
 * further dispatch.
 */
package com.elvoria.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View.OnKeyListener que despacha a la lógica
 * correspondiente según el tipo de adaptador (kind).
 */
public final class KeyListenerDispatcher implements View.OnKeyListener {

    public final RecyclerView.Adapter hilo;
    public final int kind;
    public final int position;

    public KeyListenerDispatcher(int position,RecyclerView.Adapter adapter,int kind) {
        this.kind= kind;
        this.position = position;
        this.hilo = adapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result;
        switch (kind)
        {case 0:
            ChannelAdapter adapter = (ChannelAdapter) hilo;
            result = adapter.isLastItemRightKey(this.position, adapter, v, keyCode, event);
            break;
        case 1:
            FavoritosAdapter adapter1 = (FavoritosAdapter) hilo;
            // The favorites handler is static and takes the adapter as an argument, while the
            // other cases call it on the adapter instance, which is also passed again.
            result = FavoritosAdapter.isLastChannelRightKey(this.position, adapter1, v, keyCode, event);
            break;
        case 2:
            MovieAdapter.ChannelAdapter adapter2 = (MovieAdapter.ChannelAdapter) hilo;
            result = adapter2.handleItemKey(this.position, adapter2, v, keyCode, event);
            break;
        default:
            SerieAdapter.ChannelAdapter adapter3 = (SerieAdapter.ChannelAdapter) hilo;
            result = adapter3.handleItemKey(this.position, adapter3, v, keyCode, event);
            break;
        }

        return result;
    }
}
