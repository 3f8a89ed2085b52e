/*
 * Dialog that lists the player's current video, audio and text track groups in a
 * TrackSelectionView, starting from the overrides the player already has. The player field must be
 * set before the view is created, and the listener before OK is pressed, because onCreateView and
 * onTrackSelectionConfirm read them directly. OK builds new parameters from the player's current
 * ones and only passes them to the listener; the dialog never applies them itself.
 */
package com.elvoria.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's video, audio and text tracks in one list: "Auto" leaves the choice to the player,
 * a track overrides its group. OK hands the parameters to the listener, Cancel closes.
 */
public final class TrackSelectionDialog extends DialogFragment {
    public interface TrackSelectionListener {
        void onTracksSelected(TrackSelectionParameters parameters);
    }

    /**
     * Types shown in the list; a group of any other type, such as metadata, is left out.
     */
    private static final int[] TIPOS = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    ExoPlayer player;
    TrackSelectionListener listener;
    private TrackSelectionView trackView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_selection_dialog, container, false);
        List<Tracks.Group> grupos = new ArrayList<>();
        // The outer loop walks the player's groups, so the list keeps the player's order rather
        // than grouping by type.
        for (Tracks.Group grupo : player.getCurrentTracks().getGroups()) {
            for (int tipo : TIPOS) {
                if (grupo.getType() == tipo) grupos.add(grupo);
            }
        }
        trackView = view.findViewById(R.id.exo_track_selection_view);
        // No "None" row is offered, and several overrides may be held at once, so each of the
        // three types can keep its own choice.
        trackView.setShowDisableOption(false);
        trackView.setAllowMultipleOverrides(true);
        // false means the list is not shown as disabled; no comparator or listener is given, so
        // the choice is only read when OK is pressed.
        trackView.init(grupos, false, player.getTrackSelectionParameters().overrides, null, null);
        view.findViewById(R.id.track_selection_dialog_ok_button).setOnClickListener(new TrackDialogClickListener(this, 0));
        view.findViewById(R.id.track_selection_dialog_cancel_button).setOnClickListener(new TrackDialogClickListener(this, 1));
        return view;
    }

    /** The list's choice replaces the player's overrides of the three types; other parameters stay. */
    public static void onTrackSelectionConfirm(TrackSelectionDialog dialog, View view) {
        TrackSelectionParameters.Builder parameters = dialog.player.getTrackSelectionParameters().buildUpon();
        for (int tipo : TIPOS) {
            // Clearing all three types first means a type left on "Auto" returns to automatic
            // selection; for example, an earlier audio override is dropped if no audio track is
            // now chosen.
            parameters.clearOverridesOfType(tipo);
        }
        for (TrackSelectionOverride override : dialog.trackView.getOverrides().values()) {
            parameters.addOverride(override);
        }
        dialog.listener.onTracksSelected(parameters.build());
        dialog.dismiss();
    }

    public static void onTrackSelectionCancel(TrackSelectionDialog dialog, View view) {
        dialog.dismiss();
    }
}
