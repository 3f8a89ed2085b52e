/*
 * Routes a click to one of three static handlers chosen by the kind fixed at construction, casting
 * the stored target to the type that handler expects: a dialog for kind 0, the favorites activity
 * for kind 1, and a popup window otherwise.
 */
package com.elvoria.tv;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

/**
 * View.OnClickListener que delega la lógica
 * en el método correspondiente según el tipo (kind).
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ChannelAdapterKt.dialogCancel(
                        (AlertDialog) target, v);
                break;

            case 1:
                FavoritosActivity.onBackClick(
                        (FavoritosActivity) target, v);
                break;

            // Any kind other than 0 or 1 lands here, so the target must then be a PopupWindow or
            // the cast throws on click.
            default:
                SerieAdapterKt.onPopupClick(
                        (PopupWindow) target, v);
                break;
        }
    }


}
