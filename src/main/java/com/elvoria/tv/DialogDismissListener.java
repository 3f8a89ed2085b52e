package com.elvoria.tv;

import android.content.DialogInterface;

/**
 * Stateless; the dialog and the clicked position are passed straight through.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        SettingsActivity.onDialogDismiss(dialog, position);
    }
}
