/*
 * Robolectric tests that start PlayerActivity with intents shaped like the ones
 * ChannelAdapter.openChannel builds and check what the player does with them. Channel data comes
 * from the stub's tv.json through categoria, and abrir turns a list and a position into the launch
 * intent. Playback loads off the main thread, so the tests poll StubBackend.waitFor until the
 * request log has the stream request, then read its recorded headers through request. The other
 * tests click the player's buttons and check the title, toasts, the favourites stored in
 * SharedPreferences, track selection parameters and resize mode.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.MimeTypes;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Before
    public void setUp() {
        // Runs before every test so request() only searches what the current test caused; a
        // request logged by an earlier test could otherwise satisfy its prefix match.
        StubBackend.reset();
    }

    /** The channels of one category of the stub's tv.json. */
    static ArrayList<Channel> categoria(String name) throws Exception {
        // The path is relative to the working directory of the test run; try-with-resources closes
        // the reader even when Gson throws on bad JSON.
        try (FileReader in = new FileReader("stubs/data/lists/tv.json")) {
            List<Category> categorias = new Gson().fromJson(in, new TypeToken<List<Category>>() { }.getType());
            // Names must match exactly, case included, and the first matching category wins; a
            // copy is returned so callers can change it without touching the parsed category.
            for (Category c : categorias) if (c.getName().equals(name)) return new ArrayList<>(c.getLista());
        }
        // Also reached for an empty file or a category list with no such name, so a typo fails the
        // test here rather than later.
        throw new AssertionError("no category " + name);
    }

    /** The extras ChannelAdapter.openChannel puts for the channel at position. */
    static Intent abrir(ArrayList<Channel> lista, int position) {
        // A position outside the list throws IndexOutOfBoundsException before any intent is built.
        Channel channel = lista.get(position);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("url", channel.getUri());
        intent.putExtra("drm_licence_uri", channel.getDrm_license_url());
        intent.putExtra("drm_scheme", channel.getDrm_scheme());
        intent.putExtra("titulo", channel.getName());
        // The whole list and the position travel with the intent, which is what lets the player's
        // next and previous buttons step to neighbouring channels.
        intent.putExtra("channel_list", new ArrayList<>(lista));
        intent.putExtra("position", position);
        intent.putExtra("prot", channel.getProt());
        intent.putExtra("referer", channel.getReferer());
        intent.putExtra("user_agent", channel.getUser_agent());
        intent.putExtra("origin", channel.getOrigin());
        intent.putExtra("cookie", channel.getCookie());
        intent.putExtra("agente", channel.getAgente());
        intent.putExtra("headers", channel.getHeaders());
        intent.putExtra("check", channel.getCheck());
        intent.putExtra("cdn_url", channel.getCdn_url());
        intent.putExtra("device_uuid", channel.getDevice_uuid());
        intent.putExtra("token_now", channel.getToken_now());
        return intent;
    }

    /** The stub's record of the first request whose path starts with prefix, or null. */
    static JSONObject request(String prefix) {
        try {
            JSONArray requests = StubBackend.requests();
            for (int i = 0; i < requests.length(); i++) {
                // Matching is by prefix so a path with a query string still matches, and only the
                // earliest recorded request with that prefix is returned.
                if (requests.getJSONObject(i).getString("path").startsWith(prefix)) return requests.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            // JSON errors become an unchecked AssertionError, so the lambdas passed to waitFor
            // need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void channelStreamIsRequestedWithItsHeaders() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Noticias"), 1)).setup().get();
        assertEquals("Canal Headers", ((TextView) player.findViewById(R.id.title_in_player)).getText().toString());

        // The stream request is made asynchronously after setup, so the test polls until the stub
        // has logged it.
        StubBackend.waitFor(() -> request("/stream/canal-headers/index.m3u8") != null);
        JSONObject headers = request("/stream/canal-headers/index.m3u8").getJSONObject("headers");
        // Header names are looked up in lower case, as the stub records them; all four values come
        // from the Noticias channel at position 1.
        assertEquals("https://elvoria.tv/", headers.getString("referer"));
        assertEquals("ElvoriaPlayer/1.0", headers.getString("user-agent"));
        assertEquals("session=abc123", headers.getString("cookie"));
        assertEquals("https://elvoria.tv", headers.getString("origin"));
    }

    @Test
    public void agenteIsTheUserAgentFallbackAndHeadersAreExtraPairs() throws Exception {
        // Apart from name and URL, only agente and headers are set; user_agent is empty, so the
        // player has to fall back to agente.
        Channel channel = new Channel("", "Extra", "https://api.streambox.example/stream/extra/index.m3u8", "", "", "", "",
                "Agente/2.0", "X-Uno: 1|X-Dos: dos", "", "", "", "", "", "", "", "", "", "", new ArrayList<>());
        ArrayList<Channel> lista = new ArrayList<>();
        lista.add(channel);
        Robolectric.buildActivity(PlayerActivity.class, abrir(lista, 0)).setup();

        StubBackend.waitFor(() -> request("/stream/extra/index.m3u8") != null);
        JSONObject headers = request("/stream/extra/index.m3u8").getJSONObject("headers");
        // The headers field is split on "|" into "Name: value" pairs, so "X-Uno: 1|X-Dos: dos"
        // yields x-uno=1 and x-dos=dos next to the fallback user agent.
        assertEquals("Agente/2.0", headers.getString("user-agent"));
        assertEquals("1", headers.getString("x-uno"));
        assertEquals("dos", headers.getString("x-dos"));
    }

    @Test
    public void playerErrorIsShown() {
        ArrayList<Channel> lista = new ArrayList<>();
        lista.add(new Channel("", "Roto", "https://api.streambox.example/roto/index.m3u8", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", new ArrayList<>()));
        Robolectric.buildActivity(PlayerActivity.class, abrir(lista, 0)).setup();

        // The playback thread reports the failed load on a delayed message, so the clock has to move on.
        StubBackend.waitFor(() -> {
            // Each poll moves the main looper's clock on by one second, so the delayed error
            // message can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.getTextOfLatestToast() != null;
        });
        // The actual toast text is passed as the message so a different error is visible in the
        // failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error de reproducción"));
    }

    @Test
    public void nextAndPreviousMoveThroughTheListWrapping() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Noticias"), 0)).setup().get();
        TextView titulo = player.findViewById(R.id.title_in_player);
        assertEquals("Noticias 24", titulo.getText().toString());

        // Previous from position 0 wraps to the last channel of Noticias, Canal DRM.
        player.findViewById(R.id.anterior_canal_button).performClick();
        assertEquals("Canal DRM", titulo.getText().toString());
        // Waiting for the DRM channel's request means the next click switches away from a channel
        // that has already started loading.
        StubBackend.waitFor(() -> request("/stream/canal-drm/index.m3u8") != null);
        player.findViewById(R.id.cambiar_canal_button).performClick();
        // Next from the last item wraps back to position 0, and a second click reaches position 1.
        assertEquals("Noticias 24", titulo.getText().toString());
        player.findViewById(R.id.cambiar_canal_button).performClick();
        assertEquals("Canal Headers", titulo.getText().toString());
        // each item plays with its own fields
        StubBackend.waitFor(() -> request("/stream/canal-headers/index.m3u8") != null);
        // The user agent here is item 1's own value, so fields are read from the channel switched
        // to, not from the one first opened.
        assertEquals("ElvoriaPlayer/1.0", request("/stream/canal-headers/index.m3u8").getJSONObject("headers").getString("user-agent"));
    }

    @Test
    public void favouriteToggleWritesAndRemovesTheChannelInTheListFavoritosReads() throws Exception {
        ArrayList<Channel> noticias = categoria("Noticias");
        // Mode 0 is Context.MODE_PRIVATE, and "favoritos" is the file the toggle and
        // FavoritosActivity share.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("favoritos", 0);
        ArrayList<Channel> antes = new ArrayList<>();
        antes.add(noticias.get(0));
        // Seeding channel 0 puts the toggled channel at index 1; commit writes synchronously, so
        // the player sees it during setup.
        prefs.edit().putString("lista", new Gson().toJson(antes)).commit();

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(noticias, 1)).setup().get();
        player.findViewById(R.id.boton_favoritos).performClick();
        assertEquals("Agregado a favoritos", ShadowToast.getTextOfLatestToast());
        // A fresh FavoritosActivity reads the stored list again, so its count reflects the write:
        // one seeded plus one added.
        assertEquals(2, favoritos().getAdapter().getItemCount());
        // The stored JSON is read back with the type FavoritosActivity itself uses for this list,
        // so the check covers the format that screen parses.
        List<Channel> guardados = new Gson().fromJson(prefs.getString("lista", null), new FavoritosActivity$obtenerFavoritos$type$1().getType());
        assertEquals(noticias.get(1), guardados.get(1));

        player.findViewById(R.id.boton_favoritos).performClick();
        assertEquals("Eliminado de favoritos", ShadowToast.getTextOfLatestToast());
        guardados = new Gson().fromJson(prefs.getString("lista", null), new FavoritosActivity$obtenerFavoritos$type$1().getType());
        // A second click removes only the toggled channel and leaves exactly the seeded list.
        assertEquals(antes, guardados);
        assertEquals(1, favoritos().getAdapter().getItemCount());
    }

    private static RecyclerView favoritos() {
        // Each call builds a new activity, so every count comes from a fresh read of the
        // preferences.
        return Robolectric.buildActivity(FavoritosActivity.class).setup().get().findViewById(R.id.recyclerFavoritos);
    }

    @Test
    public void trackDialogAppliesItsChoiceToThePlayerAndCancelKeepsTheOld() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Noticias"), 0)).setup().get();
        // A single-format AAC group; the override below selects its track 0.
        TrackGroup audio = new TrackGroup(new Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).build());
        // The bitrate cap is set along with the override so the OK case can show that parameters
        // other than overrides are kept.
        player.player.setTrackSelectionParameters(player.player.getTrackSelectionParameters().buildUpon()
                .addOverride(new TrackSelectionOverride(audio, 0)).setMaxVideoBitrate(1_000_000).build());

        player.findViewById(R.id.select_tracks_button).performClick();
        // Idling runs the fragment transaction, so the dialog is attached under the "tracks" tag
        // and its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        TrackSelectionDialog dialog = (TrackSelectionDialog) player.getSupportFragmentManager().findFragmentByTag("tracks");
        dialog.requireView().findViewById(R.id.track_selection_dialog_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("tracks"));
        // Cancel dismissed the dialog and left the earlier override in place.
        assertTrue(player.player.getTrackSelectionParameters().overrides.containsKey(audio));

        // "Auto" is checked: OK clears the override and keeps the other parameters
        player.findViewById(R.id.select_tracks_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (TrackSelectionDialog) player.getSupportFragmentManager().findFragmentByTag("tracks");
        // With "Auto" checked, OK writes parameters with no overrides.
        dialog.requireView().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("tracks"));
        assertTrue(player.player.getTrackSelectionParameters().overrides.isEmpty());
        // The cap of 1,000,000 set before opening the dialog survives the OK.
        assertEquals(1_000_000, player.player.getTrackSelectionParameters().maxVideoBitrate);
    }

    @Test
    public void resizeModeCyclesFitFillZoom() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Noticias"), 0)).setup().get();
        View boton = player.findViewById(R.id.btnChangeResizeMode);
        // Starts at FIT; each click steps FIT to FILL to ZOOM and back to FIT.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
        boton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        boton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        boton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
    }
}
