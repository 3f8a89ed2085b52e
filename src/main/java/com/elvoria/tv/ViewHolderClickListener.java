/*
 * Dispatches a list item click, reading holder and owner as different types per mode. Mode 0 calls
 * a static EpisodeAdapter.EpisodeViewHolder handler. Modes 1 and 2 call instance methods on a
 * MovieAdapter or SerieAdapter ChannelViewHolder, with owner as the adapter or a Channel. Any
 * other mode passes a SettingsActivity and a String to onOptionClick.
 */
package com.elvoria.tv;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object owner;
    public final int mode;

    /**
     * Note the argument order: mode sits between holder and owner.
     */
    public ViewHolderClickListener(Object holder, int mode, Object owner) {
        this.holder = holder;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                EpisodeAdapter.EpisodeViewHolder.handleItemClick((EpisodeAdapter.EpisodeViewHolder) holder, (EpisodeAdapter) owner, view);
                break;
            case 1:
                ((MovieAdapter.ChannelAdapter.ChannelViewHolder) holder).handleItemClick((MovieAdapter.ChannelAdapter) owner, view);
                break;
            case 2:
                ((SerieAdapter.ChannelAdapter.ChannelViewHolder) holder).handleChannelClick((Channel) owner, view);
                break;
            default:
                SettingsActivity.onOptionClick((SettingsActivity) holder, (String) owner, view);
                break;
        }
    }
}
