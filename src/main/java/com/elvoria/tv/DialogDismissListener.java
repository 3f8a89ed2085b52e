package com.elvoria.tv;

import android.content.DialogInterface;

/**
 * Stateless; the dialog and the clicked button are passed straight through.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.onDialogDismiss(dialog, which);
    }
}
