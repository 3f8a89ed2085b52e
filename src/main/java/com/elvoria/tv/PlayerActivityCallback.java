/*
 * Serves as both the success and the error listener of a Volley request for PlayerActivity. It
 * forwards the response string or the VolleyError together with the stored Function1. Success and
 * error pick their handlers from mode separately: only 1 and 2 have their own success handlers,
 * and only 0 has its own error handler.
 */
package com.elvoria.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function1;

public final class PlayerActivityCallback implements Response.ErrorListener, Response.Listener {
    public final Object target;
    public final int mode;
    public final Function1 function;

    /**
     * Accepts a target of any type. The default success path reads it as a String, while modes 1
     * and 2 and both error paths read it as a PlayerActivity.
     */
    public PlayerActivityCallback(Object target, Function1 function, int mode) {
        this.mode = mode;
        this.target = target;
        this.function = function;
    }

    public PlayerActivityCallback(Function1 function, PlayerActivity activity, int mode) {
        this.target = activity;
        this.mode = mode;
        this.function = function;
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 1:
                PlayerActivity.onTokenNowResponse(function, (PlayerActivity) target,
                        (String) response);
                break;
            case 2:
                PlayerActivity.onBearerTokenResponse(function, (PlayerActivity) target,
                        (String) response);
                break;
            default:
                // Here the target string goes first, then the function, then the response.
                PlayerActivity.onTokenUrlResponse((String) target, function, (String) response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                PlayerActivity.onTokenUrlError((PlayerActivity) target, function, error);
                break;
            default:
                PlayerActivity.onStreamExpressError((PlayerActivity) target, function, error);
                break;
        }
    }
}
