/*
 * Forwards a click in a TrackSelectionDialog, with the stored dialog and the clicked view, to
 * onTrackSelectionConfirm for mode 0 or to onTrackSelectionCancel for any other mode.
 */
package com.elvoria.tv;

import android.view.View;

public final class TrackDialogClickListener implements View.OnClickListener {
    public final TrackSelectionDialog dialog;
    public final int mode;

    public TrackDialogClickListener(TrackSelectionDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TrackSelectionDialog.onTrackSelectionConfirm(dialog, view);
                break;
            // Any mode other than 0, including an unexpected one, takes this path.
            default:
                TrackSelectionDialog.onTrackSelectionCancel(dialog, view);
                break;
        }
    }
}
