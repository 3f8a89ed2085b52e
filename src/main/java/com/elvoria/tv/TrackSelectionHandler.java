package com.elvoria.tv;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

/**
 * Applies the parameters chosen in the dialog straight to the player.
 */
public final class TrackSelectionHandler implements TrackSelectionDialog.TrackSelectionListener {
    public final ExoPlayer player;

    public TrackSelectionHandler(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void onTracksSelected(TrackSelectionParameters parameters) {
        this.player.setTrackSelectionParameters(parameters);
    }
}
