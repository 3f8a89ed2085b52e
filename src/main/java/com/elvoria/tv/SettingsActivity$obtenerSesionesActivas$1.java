/*
 * Reads the account's active device sessions and hands them to the settings screen. The OkHttp
 * callbacks run off the main thread, so every outcome is posted through runOnUiThread as a
 * runnable: a connection failure, a non-success status, an empty array, a parse failure or the
 * device lists. On success the lists are built here and mostrarDialogDispositivos gets them on the
 * main thread.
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

final class SettingsActivity$obtenerSesionesActivas$1 implements Callback {
    final SettingsActivity owner;

    SettingsActivity$obtenerSesionesActivas$1(SettingsActivity activity) {
        this.owner = activity;
    }

    public static void forwardServerError(SettingsActivity activity) {
        Toast.makeText(activity, "Error del servidor al obtener sesiones activas.", Toast.LENGTH_SHORT).show();
    }

    public static void forwardNoSessions(SettingsActivity activity) {
        Toast.makeText(activity, "No se encontraron sesiones activas.", Toast.LENGTH_SHORT).show();
    }

    public static void forwardShowDevices(SettingsActivity activity, ArrayList deviceInfos, ArrayList deviceIds) {
        activity.mostrarDialogDispositivos(deviceInfos, deviceIds);
    }

    public static void forwardSessionParseError(SettingsActivity activity, Exception e) {
        Toast.makeText(activity, "Error parseando sesiones activas: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public static void forwardSessionsFailure(SettingsActivity activity, IOException e) {
        Toast.makeText(activity, "Error obteniendo sesiones activas: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.owner.runOnUiThread(new IoErrorRunnable(this.owner, e, 1));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is not needed on a non-success status, so the response is closed before
        // reporting the server error.
        if (!response.isSuccessful()) {
            response.close();
            this.owner.runOnUiThread(new SettingsRunnable(this.owner, 2));
            return;
        }

        try {
            // As in Login$4: the first object carries up to three slots; empty slots are skipped.
            JSONArray jsonArray = new JSONArray(response.body().string());
            // An empty array means no session record, reported as "no sessions" rather than as an
            // empty dialog.
            if (jsonArray.length() > 0) {
                JSONObject firstObj = jsonArray.getJSONObject(0);
                ArrayList deviceInfos = new ArrayList();
                ArrayList deviceIds = new ArrayList();
                // Slots are numbered 1 to 3, e.g.
                // {"id_dispositivo1":"a1","device_name1":"TV","id_dispositivo2":null} gives infos
                // ["a1 (TV)"] and ids ["a1"]; a missing name shows as "N/A". The two lists stay
                // index-aligned.
                for (int i = 1; i <= 3; i++) {
                    String idKey = "id_dispositivo" + i;
                    if (firstObj.has(idKey) && !firstObj.isNull(idKey)) {
                        String devId = firstObj.getString(idKey);
                        deviceInfos.add(devId + " (" + firstObj.optString("device_name" + i, "N/A") + ")");
                        deviceIds.add(devId);
                    }
                }
                // Sent even when every slot was empty, so the dialog may receive two empty lists.
                this.owner.runOnUiThread(new MultiArgRunnable(this.owner, deviceInfos, deviceIds, 2));
            } else {
                this.owner.runOnUiThread(new SettingsRunnable(this.owner, 3));
            }
        } catch (Exception e) {
            // Catches both a failed body read and malformed JSON, and shows the message on the
            // main thread.
            this.owner.runOnUiThread(new ErrorRunnable(this.owner, e, 5));
        }
    }
}
