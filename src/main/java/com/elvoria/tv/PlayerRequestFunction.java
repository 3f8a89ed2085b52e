package com.elvoria.tv;

import kotlin.jvm.functions.Function1;

/**
 * Implements Function1 by forwarding a string argument, together with eight stored values, to one
 * of four static PlayerActivity callbacks, and returns that callback's result unchanged. Every
 * branch passes the same arguments in the same order: activity, endpoint, baseUrl, user, password,
 * code, deviceId, token, then the string. Only mode decides the callback: 0 initPlayerDgoCallback,
 * 1 initPlayerFlowCallback, 2 cambiarDeCanalDgoCallback, anything else cambiarDeCanalFlowCallback.
 */
public final class PlayerRequestFunction implements Function1 {
    public final String deviceId;
    public final String endpoint;
    public final String password;
    public final PlayerActivity activity;
    public final String code;
    public final String baseUrl;
    public final String user;
    public final String token;
    public final int mode;

    /**
     * All values are final and set once, so changing any of them, such as using another token,
     * needs a new instance.
     */
    public PlayerRequestFunction(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.endpoint = endpoint;
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
        this.code = code;
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    public final Object invoke(Object responseJson) {
        switch (this.mode) {
            case 0:
                return PlayerActivity.initPlayerDgoCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        this.code,
                        this.deviceId,
                        this.token,
                        (String) responseJson
                );
            case 1:
                return PlayerActivity.initPlayerFlowCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        this.code,
                        this.deviceId,
                        this.token,
                        (String) responseJson
                );
            case 2:
                return PlayerActivity.cambiarDeCanalDgoCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        this.code,
                        this.deviceId,
                        this.token,
                        (String) responseJson
                );
            // Any mode other than 0, 1 or 2, including negatives, lands here.
            default:
                return PlayerActivity.cambiarDeCanalFlowCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        this.code,
                        this.deviceId,
                        this.token,
                        (String) responseJson
                );
        }
    }
}
