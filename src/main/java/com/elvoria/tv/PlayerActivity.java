package com.elvoria.tv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import javax.net.ssl.SSLSession;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity {
    public static void handleResizeClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void handleBackClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void handleNextChannelClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void handlePreviousChannelClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void handleTracksClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }
    public static void handleFavoriteClick(PlayerActivity activity, View view) { throw new UnsupportedOperationException("TODO"); }

    public static void onTokenNowResponse(Function1 callback, PlayerActivity activity, String response) { throw new UnsupportedOperationException("TODO"); }
    public static void onBearerTokenResponse(Function1 callback, PlayerActivity activity, String response) { throw new UnsupportedOperationException("TODO"); }
    public static void onTokenUrlResponse(String url, Function1 callback, String response) { throw new UnsupportedOperationException("TODO"); }
    public static void onTokenUrlError(PlayerActivity activity, Function1 callback, VolleyError error) { throw new UnsupportedOperationException("TODO"); }
    public static void onStreamExpressError(PlayerActivity activity, Function1 callback, VolleyError error) { throw new UnsupportedOperationException("TODO"); }
    public static void onStreamExpressResponse(Function1 callback, JSONObject response) { throw new UnsupportedOperationException("TODO"); }
    public static void onHdntlResponse(Function1 callback, JSONArray response) { throw new UnsupportedOperationException("TODO"); }
    public static void handleHdntlError(Function1 callback, VolleyError error) { throw new UnsupportedOperationException("TODO"); }
    public static void onBearerTokenError(Function1 callback, VolleyError error) { throw new UnsupportedOperationException("TODO"); }
    public static void onTokenNowError(Function1 callback, VolleyError error) { throw new UnsupportedOperationException("TODO"); }

    public static Object requestTokenedUrl(Function1 callback, PlayerActivity activity, String key, String value, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object requestStreamExpress(Function1 callback, PlayerActivity activity, String key, String value, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object initPlayerDgoCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object initPlayerFlowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object cambiarDeCanalDgoCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object cambiarDeCanalFlowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object initPlayerNowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String response) { throw new UnsupportedOperationException("TODO"); }
    public static Object cambiarDeCanalNowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String response) { throw new UnsupportedOperationException("TODO"); }

    public static boolean acceptAnyHostnameDgo(String hostname, SSLSession session) { throw new UnsupportedOperationException("TODO"); }
    public static boolean acceptAnyHostnameFlow(String hostname, SSLSession session) { throw new UnsupportedOperationException("TODO"); }
    public static boolean acceptAnyHostnameNowTv(String hostname, SSLSession session) { throw new UnsupportedOperationException("TODO"); }
}
