/*
 * Handles the answer to a device deletion request. OkHttp runs both callbacks off the main thread,
 * so each one only posts a runnable through runOnUiThread, and the Toasts and reload happen there.
 * A failed connection, a non-success status and a success are the three outcomes, each with its
 * own forward method.
 */
package com.elvoria.tv;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class SettingsActivity$eliminarDevice$1 implements Callback {
    final SettingsActivity owner;

    SettingsActivity$eliminarDevice$1(SettingsActivity activity) {
        this.owner = activity;
    }

    public static void forwardDeleteServerError(SettingsActivity activity) {
        Toast.makeText(activity, "Error del servidor al eliminar dispositivo.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike Login$5 there is no login to retry: the list is loaded again instead.
     */
    public static void forwardDeleteSuccess(SettingsActivity activity) {
        Toast.makeText(activity, "Dispositivo eliminado con éxito.", Toast.LENGTH_SHORT).show();
        // Asks for the sessions again with the stored email, so the device dialog reflects the
        // removal.
        activity.obtenerSesionesActivas(SessionManager.getInstance(activity).obtenerEmailUsuario());
    }

    public static void forwardDeleteFailure(SettingsActivity activity, IOException e) {
        Toast.makeText(activity, "Error al eliminar dispositivo: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.owner.runOnUiThread(new IoErrorRunnable(this.owner, e, 0));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Success depends only on the HTTP status, as in Login$5.
        boolean ok = response.isSuccessful();
        // The body is never read, so the response is closed at once to free its connection.
        response.close();
        this.owner.runOnUiThread(new SettingsRunnable(this.owner, ok ? 1 : 0));
    }
}
