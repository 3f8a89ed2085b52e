package com.elvoria.tv;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int mode;

    public PlayerClickListener(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PlayerActivity.handleResizeClick(activity, view);
                break;
            case 1:
                PlayerActivity.handleBackClick(activity, view);
                break;
            case 2:
                PlayerActivity.handleNextChannelClick(activity, view);
                break;
            case 3:
                PlayerActivity.handlePreviousChannelClick(activity, view);
                break;
            case 4:
                PlayerActivity.handleTracksClick(activity, view);
                break;
            default:
                PlayerActivity.handleFavoriteClick(activity, view);
                break;
        }
    }
}
