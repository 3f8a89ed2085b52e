package com.elvoria.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays what the lists open. The item comes from the extras; when channel_list holds the item at
 * position, that item is the one played (the lists put the same item's fields in the extras, and
 * the item also has the ico the favourites show and the fields FavoritosAdapter leaves out).
 * Next and previous move through channel_list, wrapping; with esSerie the list is the season's
 * episodes and is moved through the same way.
 *
 * The channel field check picks a token path that gets the stream URL first:
 * "dgo", "flow" or "now"; any other value plays uri as it is. For a path channel the fields hold:
 * uri the channel's id at the provider (endpoint), cdn_url the provider's API base (baseUrl),
 * headers "user:password" of the provider account, agente the account code, device_uuid the
 * device id and token_now the client token. For other channels agente is the User-Agent used
 * when user_agent is empty, and headers are extra request headers, "Name: value" pairs separated
 * by "|", e.g. "X-Forwarded-For: 1.2.3.4|Accept-Language: es".
 */
public class PlayerActivity extends AppCompatActivity implements Player.Listener {
    ExoPlayer player;
    StyledPlayerView playerView;
    WebView webView;
    private TextView titleView;
    private ArrayList<Channel> channelList;
    private int position;
    private Channel actual;
    /** One Volley queue per token path, indexed by its PlayerHostnameVerifier kind. */
    private final RequestQueue[] colas = new RequestQueue[3];

    /** Last step of every token path: plays the URL it got, or shows that the path failed. */
    private final Function1 reproducir = url -> {
        // A step that got no stream URL passes null. The message is shown and playback is left as
        // it was.
        if (url == null) {
            return mostrarError(getString(R.string.player_error_url));
        }
        reproducirUrl((String) url);
        return Unit.INSTANCE;
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        playerView = findViewById(R.id.player_view);
        titleView = findViewById(R.id.title_in_player);
        webView = findViewById(R.id.webView);
        player = new ExoPlayer.Builder(this).build();
        // Without this listener, playback failures would not reach onPlayerError and no message
        // would show.
        player.addListener(this);
        playerView.setPlayer(player);

        findViewById(R.id.btnChangeResizeMode).setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.volver_atras).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.cambiar_canal_button).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(R.id.anterior_canal_button).setOnClickListener(new PlayerClickListener(this, 3));
        findViewById(R.id.select_tracks_button).setOnClickListener(new PlayerClickListener(this, 4));
        findViewById(R.id.boton_favoritos).setOnClickListener(new PlayerClickListener(this, 5));

        Intent intent = getIntent();
        channelList = (ArrayList<Channel>) intent.getSerializableExtra("channel_list");
        position = intent.getIntExtra("position", 0);
        // A missing list or an out-of-range position falls back to the extras. With no list,
        // cambiarCanal returns at once.
        if (channelList != null && position >= 0 && position < channelList.size()) {
            actual = channelList.get(position);
        } else {
            // extra() turns missing extras into "", so the isEmpty checks in reproducirUrl never
            // see null from here.
            actual = new Channel("", extra("titulo"), extra("url"), extra("referer"), extra("user_agent"),
                    extra("origin"), extra("cookie"), extra("agente"), extra("headers"), extra("check"),
                    extra("cdn_url"), extra("device_uuid"), extra("token_now"), "", "", "",
                    extra("drm_scheme"), extra("drm_licence_uri"), extra("prot"), Collections.emptyList());
        }
        // false selects the first-opening callbacks rather than the channel-switch ones.
        abrir(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping every queue also stops the token paths, so none keeps running after the player
        // is released.
        player.release();
        webView.destroy();
        for (RequestQueue cola : colas) {
            if (cola != null) {
                cola.stop();
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        mostrarError(getString(R.string.player_error, error.getMessage()));
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    Unit mostrarError(String mensaje) {
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }

    /** Shows the current item and plays it, through its token path if it has one. */
    private void abrir(boolean cambio) {
        titleView.setText(actual.getName());
        // Only the first colon separates the two, so a password may contain colons: "ana:p:1"
        // gives user "ana" and password "p:1". With no colon, the password is "".
        String[] cuenta = actual.getHeaders().split(":", 2);
        String user = cuenta[0];
        String password = cuenta.length > 1 ? cuenta[1] : "";
        switch (actual.getCheck()) {
            case "dgo":
                // The first argument is the kind in cola(): 1 for dgo and 0 for flow. It picks the
                // queue, and with it the host check.
                pedirHdntl(1, new PlayerRequestFunction(this, actual.getUri(), actual.getCdn_url(), user, password,
                        actual.getAgente(), actual.getDevice_uuid(), actual.getToken_now(), cambio ? 2 : 0));
                break;
            case "flow":
                pedirHdntl(0, new PlayerRequestFunction(this, actual.getUri(), actual.getCdn_url(), user, password,
                        actual.getAgente(), actual.getDevice_uuid(), actual.getToken_now(), cambio ? 3 : 1));
                break;
            case "now":
                pedirTokenNow(new PlayerStringFunction(this, actual.getUri(), actual.getCdn_url(), user, password,
                        cambio ? 1 : 0));
                break;
            default:
                reproducirUrl(actual.getUri());
                break;
        }
    }

    /** Plays url with the current item's request headers and DRM. */
    private void reproducirUrl(String url) {
        // On a token path, headers and agente hold the account and its code, so neither is sent to
        // the stream host.
        boolean ruta = actual.getCheck().equals("dgo") || actual.getCheck().equals("flow") || actual.getCheck().equals("now");
        Map<String, String> headers = new HashMap<>();
        if (!actual.getReferer().isEmpty()) headers.put("Referer", actual.getReferer());
        if (!actual.getOrigin().isEmpty()) headers.put("Origin", actual.getOrigin());
        if (!actual.getCookie().isEmpty()) headers.put("Cookie", actual.getCookie());
        String userAgent = actual.getUser_agent();
        if (!ruta) {
            if (userAgent.isEmpty()) userAgent = actual.getAgente();
            // Parts with no colon, or starting with one (i == 0), are dropped. The value is split
            // at the first colon only. These puts come after the named fields, so a pair spelled
            // "Referer", "Origin" or "Cookie" replaces that field.
            for (String header : actual.getHeaders().split("\\|")) {
                int i = header.indexOf(':');
                if (i > 0) headers.put(header.substring(0, i).trim(), header.substring(i + 1).trim());
            }
        }
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
        // An empty agent leaves the library's default User-Agent in place.
        if (!userAgent.isEmpty()) http.setUserAgent(userAgent);

        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        // DRM is configured only when a licence URL is set. An unknown scheme makes getDrmUuid
        // return null, and the item then plays with no DRM configuration.
        UUID drm = actual.getDrm_license_url().isEmpty() ? null : Util.getDrmUuid(actual.getDrm_scheme());
        if (drm != null) {
            item.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(drm)
                    .setLicenseUri(actual.getDrm_license_url()).build());
        }
        // Replaces whatever item was loaded. prepare is needed again after the stop in
        // cambiarCanal.
        player.setMediaSource(new DefaultMediaSourceFactory(http).createMediaSource(item.build()));
        player.prepare();
        player.play();
    }

    private void cambiarCanal(int paso) {
        if (channelList == null || channelList.isEmpty()) return;
        // Java's % keeps the sign of the dividend, so size is added before the second %. Example:
        // position 0, paso -1, size 5 gives (-1 + 5) % 5 = 4, the last item.
        position = ((position + paso) % channelList.size() + channelList.size()) % channelList.size();
        actual = channelList.get(position);
        player.stop();
        // A path still running for the previous item must not play it with the new item's fields.
        for (RequestQueue cola : colas) {
            if (cola != null) {
                cola.cancelAll(request -> true);
            }
        }
        abrir(true);
    }

    public static void handleResizeClick(PlayerActivity activity, View view) {
        int modo = activity.playerView.getResizeMode();
        // Cycles FIT → FILL → ZOOM → FIT. Any other mode goes back to FIT.
        activity.playerView.setResizeMode(modo == AspectRatioFrameLayout.RESIZE_MODE_FIT ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                : modo == AspectRatioFrameLayout.RESIZE_MODE_FILL ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public static void handleBackClick(PlayerActivity activity, View view) {
        activity.finish();
    }

    public static void handleNextChannelClick(PlayerActivity activity, View view) {
        activity.cambiarCanal(1);
    }

    public static void handlePreviousChannelClick(PlayerActivity activity, View view) {
        activity.cambiarCanal(-1);
    }

    public static void handleTracksClick(PlayerActivity activity, View view) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.player = activity.player;
        dialog.listener = new TrackSelectionHandler(activity.player);
        dialog.show(activity.getSupportFragmentManager(), "tracks");
    }

    /** Adds the current item to the list FavoritosActivity reads, or removes it (same uri). */
    public static void handleFavoriteClick(PlayerActivity activity, View view) {
        SharedPreferences prefs = activity.getSharedPreferences("favoritos", MODE_PRIVATE);
        Gson gson = new Gson();
        List<Channel> guardados;
        try {
            // Uses FavoritosActivity's list type so both read and write the same shape. A missing
            // key or unreadable JSON counts as an empty list, and the save below then overwrites
            // it.
            guardados = gson.fromJson(prefs.getString("lista", null), new FavoritosActivity$obtenerFavoritos$type$1().getType());
        } catch (Exception e) {
            guardados = null;
        }
        // Copied into an ArrayList so it can be changed whatever list Gson built.
        ArrayList<Channel> favoritos = guardados == null ? new ArrayList<>() : new ArrayList<>(guardados);
        String uri = activity.actual.getUri();
        // Pressing again toggles: every saved entry with this uri is removed, duplicates included.
        boolean quitado = favoritos.removeIf(c -> uri.equals(c.getUri()));
        if (!quitado) favoritos.add(activity.actual);
        prefs.edit().putString("lista", gson.toJson(favoritos)).apply();
        Toast.makeText(activity, quitado ? R.string.player_favorite_removed : R.string.player_favorite_added, Toast.LENGTH_SHORT).show();
    }

    // ---- Token paths. Each answer feeds the next step through its Function1. ----

    /** Volley stack of a token path: its HTTPS connections check the host with PlayerHostnameVerifier(kind). */
    static final class PathStack extends HurlStack {
        private final int kind;

        PathStack(int kind) {
            this.kind = kind;
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = super.createConnection(url);
            // Plain HTTP connections have no host check to set.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new PlayerHostnameVerifier(kind));
            }
            return connection;
        }
    }

    /** kind: 0 Flow, 1 Dgo, 2 Now. */
    RequestQueue cola(int kind) {
        // Created on first use, which is why onDestroy and cambiarCanal skip null slots. kind must
        // be 0 to 2, or the array index throws.
        if (colas[kind] == null) colas[kind] = Volley.newRequestQueue(this, new PathStack(kind));
        return colas[kind];
    }

    /** Dgo and Flow, step 1: the hdntl token for the client token. */
    private void pedirHdntl(int kind, PlayerRequestFunction cb) {
        cola(kind).add(new JsonArrayRequest(Request.Method.GET, cb.baseUrl + "/hdntl", null,
                new PlayerDataCallback(cb, 0), new PlayerDataCallback(cb, 0)) {
            @Override
            public Map<String, String> getHeaders() {
                // Only this header is sent; Volley's default request headers are replaced.
                return Collections.singletonMap("X-Client-Token", cb.token);
            }
        });
    }

    /** Dgo and Flow, step 2: the bearer token for the provider account. */
    private void login(int kind, String baseUrl, String user, String password, String code, String deviceId, PlayerFunction pf) {
        // StringRequest sends getParams as a form-encoded POST body.
        cola(kind).add(new StringRequest(Request.Method.POST, baseUrl + "/login",
                new PlayerActivityCallback(pf, this, 2), new PlayerDataCallback(pf, 1)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<>();
                form.put("user", user);
                form.put("password", password);
                form.put("code", code);
                form.put("device_id", deviceId);
                return form;
            }
        });
    }

    /** Now, step 1: the stream token for the provider account. */
    private void pedirTokenNow(PlayerStringFunction psf) {
        cola(2).add(new StringRequest(Request.Method.POST, psf.baseUrl + "/token",
                new PlayerActivityCallback(psf, this, 1), new PlayerDataCallback(psf, 2)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<>();
                form.put("user", psf.user);
                form.put("password", psf.password);
                return form;
            }
        });
    }

    /** Keeps the Now provider's web session page open in the hidden WebView; mode 0 loads, 1 reloads. */
    private void setupWebView(String endpoint, String baseUrl, String user, String password, int mode) {
        // JavaScript is turned on before any page is loaded into the WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PlayerActivity$setupWebView$2());
        // WebView calls must run on the UI thread. When this is already that thread, the runnable
        // runs right away.
        runOnUiThread(new WebViewRunnable(this, endpoint, baseUrl, user, password, mode));
    }

    public static void onTokenNowResponse(Function1 callback, PlayerActivity activity, String response) {
        callback.invoke(campo(response, "token"));
    }

    public static void onBearerTokenResponse(Function1 callback, PlayerActivity activity, String response) {
        callback.invoke(campo(response, "access_token"));
    }

    private static String campo(String json, String name) {
        try {
            // A missing key or a body that is not a JSON object gives null, which the next step
            // treats as that step failing.
            return new JSONObject(json).optString(name, null);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Dgo, step 3 answer: the body is the stream URL, which takes the hdntl. */
    public static void onTokenUrlResponse(String hdntl, Function1 callback, String response) {
        // trim drops surrounding whitespace such as a trailing newline. Example: body "/s.m3u8\n"
        // with hdntl "abc" becomes "/s.m3u8?hdntl=abc".
        callback.invoke(response.trim() + "?hdntl=" + hdntl);
    }

    /**
     * The path ends here with a message; reproducir is never called.
     */
    public static void onTokenUrlError(PlayerActivity activity, Function1 callback, VolleyError error) {
        activity.mostrarError(activity.getString(R.string.player_error_url));
    }

    public static void onStreamExpressError(PlayerActivity activity, Function1 callback, VolleyError error) {
        activity.mostrarError(activity.getString(R.string.player_error_url));
    }

    public static void onStreamExpressResponse(Function1 callback, JSONObject response) {
        callback.invoke(response.optString("url", null));
    }

    public static void onHdntlResponse(Function1 callback, JSONArray response) {
        // Only the first element is read. An empty array, or no hdntl key, gives null and the
        // hdntl error.
        JSONObject first = response.optJSONObject(0);
        callback.invoke(first == null ? null : first.optString("hdntl", null));
    }

    /**
     * Errors become null so the next step's null check shows the message for that step.
     */
    public static void handleHdntlError(Function1 callback, VolleyError error) {
        callback.invoke(null);
    }

    public static void onBearerTokenError(Function1 callback, VolleyError error) {
        callback.invoke(null);
    }

    public static void onTokenNowError(Function1 callback, VolleyError error) {
        callback.invoke(null);
    }

    /** Dgo, step 3: the channel's stream URL, with the bearer token (response). */
    public static Object requestTokenedUrl(Function1 callback, PlayerActivity activity, String url, String hdntl, String response) {
        // null means the login step got no access_token.
        if (response == null) {
            return activity.mostrarError(activity.getString(R.string.player_error_login));
        }
        activity.cola(1).add(new StringRequest(Request.Method.GET, url,
                new PlayerActivityCallback(hdntl, callback, 0), new PlayerActivityCallback(activity, callback, 0)) {
            @Override
            public Map<String, String> getHeaders() {
                // response is the bearer token from login.
                return Collections.singletonMap("Authorization", "Bearer " + response);
            }
        });
        return Unit.INSTANCE;
    }

    /** Flow, step 3: the channel's stream URL, with the bearer token (response). */
    public static Object requestStreamExpress(Function1 callback, PlayerActivity activity, String url, String channel, String response) {
        if (response == null) {
            return activity.mostrarError(activity.getString(R.string.player_error_login));
        }
        // The body is {"channel": channel}; the answer's "url" field is the stream URL.
        JSONObject body = new JSONObject(Collections.singletonMap("channel", channel));
        activity.cola(0).add(new JsonObjectRequest(Request.Method.POST, url, body,
                new PlayerDataCallback(callback, 2), new PlayerActivityCallback(activity, callback, 1)) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("Authorization", "Bearer " + response);
            }
        });
        return Unit.INSTANCE;
    }

    /** Dgo, step 2, with the hdntl (response) of step 1. */
    public static Object initPlayerDgoCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) {
        if (response == null) {
            return activity.mostrarError(activity.getString(R.string.player_error_hdntl));
        }
        activity.login(1, baseUrl, user, password, code, deviceId,
                new PlayerFunction(activity.reproducir, baseUrl + "/channels/" + endpoint, response, activity));
        return Unit.INSTANCE;
    }

    /** Flow, step 2, with the hdntl (response) of step 1. */
    public static Object initPlayerFlowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) {
        if (response == null) {
            return activity.mostrarError(activity.getString(R.string.player_error_hdntl));
        }
        activity.login(0, baseUrl, user, password, code, deviceId,
                new PlayerFunction(activity.reproducir, activity, baseUrl + "/express?hdntl=" + response, endpoint));
        return Unit.INSTANCE;
    }

    /** The switch takes the same steps; cambiarCanal has already stopped the old item and shown the new one. */
    public static Object cambiarDeCanalDgoCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) {
        return initPlayerDgoCallback(activity, endpoint, baseUrl, user, password, code, deviceId, token, response);
    }

    public static Object cambiarDeCanalFlowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String code, String deviceId, String token, String response) {
        return initPlayerFlowCallback(activity, endpoint, baseUrl, user, password, code, deviceId, token, response);
    }

    public static Object initPlayerNowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String response) {
        return reproducirNow(activity, endpoint, baseUrl, user, password, response, 0);
    }

    public static Object cambiarDeCanalNowCallback(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String response) {
        return reproducirNow(activity, endpoint, baseUrl, user, password, response, 1);
    }

    /** Now, step 2, with the stream token (response): plays and opens (0) or reopens (1) the web session. */
    private static Object reproducirNow(PlayerActivity activity, String endpoint, String baseUrl, String user, String password, String response, int mode) {
        if (response == null) {
            return activity.mostrarError(activity.getString(R.string.player_error_login));
        }
        // Example: baseUrl "B", endpoint "42" and token "t" give "B/live/42/index.m3u8?token=t".
        // Playback starts before the web session page opens.
        activity.reproducirUrl(baseUrl + "/live/" + endpoint + "/index.m3u8?token=" + response);
        activity.setupWebView(endpoint, baseUrl, user, password, mode);
        return Unit.INSTANCE;
    }

    // A provider's host is accepted only when its certificate names it: the platform's standard check.
    public static boolean verifyHostnameDgo(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean verifyHostnameFlow(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean verifyHostnameNowTv(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
