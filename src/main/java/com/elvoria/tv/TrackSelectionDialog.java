package com.elvoria.tv;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

public final class TrackSelectionDialog extends DialogFragment {
    public interface TrackSelectionListener {
        void onTracksSelected(TrackSelectionParameters parameters);
    }

    public static void onTrackSelectionConfirm(TrackSelectionDialog dialog, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void onTrackSelectionCancel(TrackSelectionDialog dialog, View view) { throw new UnsupportedOperationException("TODO"); }
}
