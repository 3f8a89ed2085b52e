/*
 * Bundles a response with six string values for a deferred call. Mode 0 hands a JSONObject to
 * Login$3.forwardProcessResponse. Mode 1 hands a String to Verificaciones.handleFechaResponse.
 * Both pass token, username, password, deviceId, version and language in that order.
 */
package com.elvoria.tv;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final String token;
    public final Object response;
    public final String username;
    public final String password;
    public final String deviceId;
    public final String version;
    public final String language;
    public final int mode;

    /**
     * The constructor chosen fixes the mode: a Login$3 gives mode 0, with the JSONObject response
     * as the third argument.
     */
    public TaskRunnable(Login$3 login, String token, JSONObject response, String username, String password, String deviceId, String version, String language) {
        this.mode = 0;
        this.target = login;
        this.token = token;
        this.response = response;
        this.username = username;
        this.password = password;
        this.deviceId = deviceId;
        this.version = version;
        this.language = language;
    }

    /**
     * A Verificaciones gives mode 1. Here the response comes last as the String s, unlike the
     * other constructor where it is third.
     */
    public TaskRunnable(Verificaciones verificaciones, String token, String username, String password, String deviceId, String version, String language, String s) {
        this.mode = 1;
        this.target = verificaciones;
        this.token = token;
        this.username = username;
        this.password = password;
        this.deviceId = deviceId;
        this.version = version;
        this.language = language;
        this.response = s;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Login$3.forwardProcessResponse((Login$3) target, token, (JSONObject) response, username, password, deviceId, version, language);
                break;
            // Calls an instance method on target, unlike the static forward used in mode 0.
            default:
                ((Verificaciones) target).handleFechaResponse(token, username, password, deviceId, version, language, (String) response);
                break;
        }
    }
}
