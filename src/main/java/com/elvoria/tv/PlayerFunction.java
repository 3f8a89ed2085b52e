/*
 * Implements Function1 over a string argument. When invoked, it passes the stored callback,
 * activity, key and value plus that string to requestTokenedUrl in mode 0 or requestStreamExpress
 * in mode 1, and returns the result unchanged.
 */
package com.elvoria.tv;

import kotlin.jvm.functions.Function1;

public final class PlayerFunction implements Function1 {
    public final Function1 callback;
    public final String value;
    public final String key;
    public final PlayerActivity activity;
    public final int mode;

    /**
     * The order of the constructor arguments alone sets the mode: activity second gives 1,
     * activity last gives 0.
     */
    public PlayerFunction(Function1 callback, PlayerActivity activity, String key, String value) {
        this.mode = 1;
        this.callback = callback;
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    public PlayerFunction(Function1 callback, String key, String value, PlayerActivity activity) {
        this.mode = 0;
        this.callback = callback;
        this.key = key;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object responseJson) {
        switch (this.mode) {
            case 0:
                return PlayerActivity.requestTokenedUrl(this.callback, this.activity, this.key, this.value, (String) responseJson);
            default:
                return PlayerActivity.requestStreamExpress(this.callback, this.activity, this.key, this.value, (String) responseJson);
        }
    }
}
