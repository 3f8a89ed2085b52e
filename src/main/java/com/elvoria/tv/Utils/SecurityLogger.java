/*
 * Posts the reason together with the manufacturer and model, the ANDROID_ID and the session's
 * stored email as a form to the security log endpoint. The call is enqueued on a new OkHttpClient,
 * and both the answer and any failure are ignored.
 */
package com.elvoria.tv.Utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.elvoria.tv.SessionManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Reports a failed device check to the backend; OkHttp sends it off the UI thread. */
public final class SecurityLogger {
    private static final String URL = "https://api.streambox.example/apis-protect/security_log.php";

    private SecurityLogger() {
    }

    public static void sendLog(Context context, String reason) {
        // A null ANDROID_ID is sent as an empty string, so the field is always present.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        FormBody body = new FormBody.Builder()
                .add("reason", reason)
                .add("modelo", Build.MANUFACTURER + " " + Build.MODEL)
                .add("android_id", androidId == null ? "" : androidId)
                .add("email", SessionManager.getInstance(context).obtenerEmailUsuario())
                .build();
        Request request = new Request.Builder().url(URL).post(body).build();
        // A new client is built for each log, so no client state is shared between calls.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }
}
