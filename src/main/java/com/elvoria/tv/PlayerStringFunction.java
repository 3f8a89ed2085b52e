package com.elvoria.tv;

import kotlin.jvm.functions.Function1;

/**
 * Implements Function1 by passing a string argument, with the stored activity, endpoint, baseUrl,
 * user and password, to a static PlayerActivity callback, and returns its result. Mode 0 calls
 * initPlayerNowCallback, and any other mode calls cambiarDeCanalNowCallback. Unlike
 * PlayerRequestFunction, it stores no code, deviceId or token.
 */
public final class PlayerStringFunction implements Function1 {
    public final String password;
    public final String endpoint;
    public final PlayerActivity activity;
    public final String baseUrl;
    public final String user;
    public final int mode;

    public PlayerStringFunction(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.endpoint = endpoint;
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
    }

    @Override
    public final Object invoke(Object responseJson) {
        switch (this.mode) {
            case 0:
                return PlayerActivity.initPlayerNowCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        (String) responseJson
                );
            default:
                return PlayerActivity.cambiarDeCanalNowCallback(
                        this.activity,
                        this.endpoint,
                        this.baseUrl,
                        this.user,
                        this.password,
                        (String) responseJson
                );
        }
    }
}
