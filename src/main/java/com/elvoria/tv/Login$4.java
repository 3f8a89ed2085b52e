/*
 * OkHttp callback for the active-sessions request, which turns the reply into two parallel lists
 * and hands them to the Login activity's device dialog on the main thread. Only the first object
 * of the returned JSON array is read, and only its three numbered device slots. An empty array, a
 * non-2xx status, a network failure and a parse failure each post their own runnable instead.
 */
package com.elvoria.tv;

import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class Login$4 implements Callback {
    final Login owner;

    public Login$4(Login login) {
        this.owner = login;
    }


    public static void forwardServerError(Login$4 instance) {
        instance.showServerError();
    }

    public static void forwardShowDevices(Login$4 instance, final ArrayList deviceInfos, final ArrayList deviceIds) {
        instance.showDevices(deviceInfos, deviceIds);
    }

    public static void forwardNoSessions(Login$4 instance) {
        instance.showNoSessions();
    }

    public static void forwardSessionParseError(Login$4 instance, final Exception exception) {
        instance.showSessionParseError(exception);
    }

    public static void forwardSessionsFailure(Login$4 instance, final IOException ioException) {
        instance.showSessionsFailure(ioException);
    }

    private void showSessionsFailure( IOException e) {
        Toast.makeText(this.owner, "Error obteniendo sesiones activas: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void showServerError() {
        Toast.makeText(this.owner, "Error del servidor al obtener sesiones activas.", Toast.LENGTH_SHORT).show();
    }

    private void showDevices(ArrayList deviceInfos, ArrayList deviceIds) {
        this.owner.mostrarDialogDispositivos(deviceInfos, deviceIds);
    }

    private void showNoSessions() {
        Toast.makeText(this.owner, "No se encontraron sesiones activas.", Toast.LENGTH_SHORT).show();
    }

    private void showSessionParseError( Exception e) {
        Toast.makeText(this.owner, "Error parseando sesiones activas: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure( Call call,  IOException e) {
        this.owner.runOnUiThread(new ErrorRunnable(this, e, 2));
    }

    @Override
    public void onResponse( Call call,  Response response) {
        if (!response.isSuccessful()) {
            // Closed because the body is left unread on this path.
            response.close();
            this.owner.runOnUiThread(new LoginRunnable(this, 0));
            return;
        }

        try {
            String responseBody = response.body().string();
            JSONArray jsonArray = new JSONArray(responseBody);
            if (jsonArray.length() > 0) {
                JSONObject firstObj = jsonArray.getJSONObject(0);
                // deviceInfos holds the labels shown in the dialog and deviceIds holds the raw ids
                // at the same indexes, so the row a user checks maps straight to the id to delete.
                ArrayList deviceInfos = new ArrayList();
                ArrayList deviceIds = new ArrayList();

                for (int i = 1; i <= 3; i++) {
                    String idKey = "id_dispositivo" + i;
                    String nameKey = "device_name" + i;
                    // A slot counts only when its id key exists and is not JSON null, and a
                    // missing name becomes N/A. Example: id_dispositivo2 "a1" with no device_name2
                    // adds "a1 (N/A)" to deviceInfos and "a1" to deviceIds, while a null
                    // id_dispositivo3 adds nothing.
                    if (firstObj.has(idKey) && !firstObj.isNull(idKey)) {
                        String devId = firstObj.getString(idKey);
                        String devName = firstObj.optString(nameKey, "N/A");
                        deviceInfos.add(devId + " (" + devName + ")");
                        deviceIds.add(devId);
                    }
                }

                // Runs even when no slot held an id, in which case both lists are empty.
                this.owner.runOnUiThread(new MultiArgRunnable(this, deviceInfos, deviceIds, 0));
            } else {
                // An empty array is treated as the no-sessions case, kept apart from a non-2xx
                // reply.
                this.owner.runOnUiThread(new LoginRunnable(this, 1));
            }
        } catch (Exception e) {
            this.owner.runOnUiThread(new ErrorRunnable(this, e, 3));
        }
    }
}
