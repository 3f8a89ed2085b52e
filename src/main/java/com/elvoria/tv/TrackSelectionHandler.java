package com.elvoria.tv;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

/**
 * Applies the parameters chosen in the dialog straight to the player; player must be an a0_2.
 */
public final class TrackSelectionHandler implements TrackSelectionDialog.TrackSelectionListener {
    public final Object player;

    public TrackSelectionHandler(Object player) {
        this.player = player;
    }

    @Override
    public void onTracksSelected(TrackSelectionParameters parameters) {
        ((ExoPlayer) this.player).setTrackSelectionParameters(parameters);
    }
}
