/*
 * OkHttp callback for the device-removal request. On success it shows a toast and retries the
 * login with the credentials and device data that Login already holds. Otherwise it reports an
 * error through a runnable posted to the main thread.
 */
package com.elvoria.tv;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class Login$5 implements Callback {
    final Login owner;

    public Login$5(Login login) {
        this.owner = login;
    }


    public static void forwardDeleteServerError(Login$5 instance) {
        instance.showDeleteServerError();
    }

    public static void forwardDeleteSuccess(Login$5 instance) {
        instance.showDeleteSuccess();
    }

    public static void forwardDeleteFailure(Login$5 instance, final IOException ioException) {
        instance.showDeleteFailure(ioException);
    }

    private void showDeleteFailure( IOException e) {
        Toast.makeText(this.owner, "Error al eliminar dispositivo: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void showDeleteServerError() {
        Toast.makeText(this.owner, "Error del servidor al eliminar dispositivo.", Toast.LENGTH_SHORT).show();
    }

    private void showDeleteSuccess() {
        Toast.makeText(this.owner, "Dispositivo eliminado con éxito.", Toast.LENGTH_SHORT).show();
        // Reuses usuario and password as set by the last login click, so the retry sends the same
        // input the user submitted.
        owner.ejecutarLogin(owner.usuario, owner.password, owner.deviceID2, owner.model);
    }

    @Override
    public void onFailure( Call call,  IOException e) {
        this.owner.runOnUiThread(new ErrorRunnable(this, e, 4));
    }

    @Override
    public void onResponse( Call call,  Response response) {
        // The body is never read, so the response is closed at once. Its status is still available
        // afterwards for isSuccessful.
        response.close();
        if (!response.isSuccessful()) {
            this.owner.runOnUiThread(new LoginActionRunnable(this, 0));
            return;
        }
        this.owner.runOnUiThread(new LoginActionRunnable(this, 1));
    }
}
