/*
 * Serves as both the success and the error listener for Volley requests whose replies are JSON. It
 * forwards each result with the stored Function1 to a static PlayerActivity handler. Success
 * treats mode 2 as a JSONObject and every other mode as a JSONArray. Errors give modes 0 and 1
 * their own handlers and send the rest to onTokenNowError.
 */
package com.elvoria.tv;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerDataCallback implements Response.ErrorListener, Response.Listener {
    public final Function1 callback;
    public final int mode;

    public PlayerDataCallback(Function1 callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 2:
                PlayerActivity.onStreamExpressResponse(callback, (JSONObject) response);
                break;
            default:
                PlayerActivity.onHdntlResponse(callback, (JSONArray) response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        switch (mode) {
            case 0:
                PlayerActivity.handleHdntlError(callback, response);
                break;
            case 1:
                PlayerActivity.onBearerTokenError(callback, response);
                break;
            default:
                PlayerActivity.onTokenNowError(callback, response);
                break;
        }
    }
}
