/*
 * OkHttp callback for the login request that turns each outcome into work on the main thread of
 * the owning Login activity. A network failure, a non-2xx status, a parse failure and a parsed
 * reply each post a different runnable built with this callback. The private methods either show a
 * toast or pass the parsed fields to procesarRespuesta. The public static forward methods are the
 * package-visible way to reach them.
 */
package com.elvoria.tv;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

class Login$3 implements Callback {
    final Login owner;

    public Login$3(Login login) {
        this.owner = login;
    }


    public static void forwardProcessResponse(Login$3 instance, final String message, final JSONObject responseObject, final String list, final String movies, final String series, final String iv, final String iv2) {
        instance.processResponse(message, responseObject, list, movies, series, iv, iv2);
    }

    public static void forwardInvalidCredentials(Login$3 instance) {
        instance.showInvalidCredentials();
    }

    public static void forwardConnectionError(Login$3 instance, final IOException ioException) {
        instance.showConnectionError(ioException);
    }

    public static void forwardParseError(Login$3 instance, final Exception exception) {
        instance.showParseError(exception);
    }

    private void showConnectionError( IOException e) {
        Toast.makeText(this.owner, "Error de conexión: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void showInvalidCredentials() {
        Toast.makeText(this.owner, "Usuario o contraseña inválida.", Toast.LENGTH_SHORT).show();
    }

    private void processResponse( String message, JSONObject responseObject, String list, String movies, String series, String iv, String iv2) {
        this.owner.procesarRespuesta(message, responseObject, list,movies,series,iv,iv2);
    }

    private void showParseError( Exception e) {
        Toast.makeText(this.owner, "Error al parsear la respuesta: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure( Call call,  IOException e) {
        // OkHttp callbacks run off the main thread, so toasts and activity calls are deferred
        // through runOnUiThread.
        this.owner.runOnUiThread(new ErrorRunnable(this, e, 0));
    }

    @Override
    public void onResponse( Call call,  Response response) {
        if (!response.isSuccessful()) {
            // The body is not read on this path, so it is closed here to release the connection.
            response.close();
            this.owner.runOnUiThread(new UiRunnable(0, this));
            return;
        }

        try {
            String responseBody = response.body().string();
            JSONObject topObject = new JSONObject(responseBody);
            // getJSONObject throws if "response" is absent or is not an object, and that lands in
            // the catch. The optString calls below instead turn missing fields into an empty
            // string, so message is never null when procesarRespuesta switches on it.
            JSONObject responseObject = topObject.getJSONObject("response");
            String message = responseObject.optString("message", "");
            String list = responseObject.optString("list", "");
            String movies = responseObject.optString("movies", "");
            String series = responseObject.optString("series", "");
            String iv = responseObject.optString("iv", "");
            String iv2 = responseObject.optString("iv2", "");
            this.owner.runOnUiThread(new TaskRunnable(this, message, responseObject, list, movies,series,iv,iv2));
        } catch (Exception e) {
            this.owner.runOnUiThread(new ErrorRunnable(this, e, 1));
        }
    }
}
