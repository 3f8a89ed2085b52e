package com.elvoria.tv;

import u3.a0_2;

/**
 * Applies the parameters chosen in the dialog straight to the player; player must be an a0_2.
 */
public final class TrackSelectionHandler implements r1.j_2, TrackSelectionDialog.TrackSelectionListener {
    public final Object player;

    public TrackSelectionHandler(Object player) {
        this.player = player;
    }

    @Override
    public void onTracksSelected(p5.y_2 parameters) {
        ((a0_2) this.player).P(parameters);
    }
}
