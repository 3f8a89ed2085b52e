package com.elvoria.tv;

import static com.elvoria.tv.PlayerTest.abrir;
import static com.elvoria.tv.PlayerTest.categoria;
import static com.elvoria.tv.PlayerTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deportes in the stub's tv.json holds one channel per path: canal-dgo, canal-flow, canal-now. */
@RunWith(RobolectricTestRunner.class)
public class TokenPathsTest {
    @Before
    public void setUp() {
        StubBackend.reset();
    }

    /** The paths of the stub's requests under prefix, in order. */
    private static List<String> paths(String prefix) throws Exception {
        List<String> paths = new ArrayList<>();
        JSONArray requests = StubBackend.requests();
        for (int i = 0; i < requests.length(); i++) {
            String path = requests.getJSONObject(i).getString("path");
            if (path.startsWith(prefix)) paths.add(path);
        }
        return paths;
    }

    /** Waits with the clock moving, so the player goes on from the playlist to its segments. */
    private static void esperar(String prefix) {
        StubBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return request(prefix) != null;
        });
    }

    @Test
    public void dgoPathGetsTheTokenedUrlAndPlaysIt() throws Exception {
        Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Deportes"), 0)).setup();

        // a segment is asked for only once the playlist at the tokened URL was served
        esperar("/dgo/live/canal-dgo/seg0.ts");
        List<String> paths = paths("/dgo/");
        assertEquals("/dgo/hdntl", paths.get(0));
        assertEquals("/dgo/login", paths.get(1));
        assertEquals("/dgo/channels/canal-dgo", paths.get(2));
        assertTrue(paths.get(3).matches("/dgo/live/canal-dgo/index\\.m3u8\\?hdntl=[0-9a-f]{32}"));
    }

    @Test
    public void flowPathGetsTheExpressUrlAndPlaysIt() throws Exception {
        Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Deportes"), 1)).setup();

        esperar("/flow/live/canal-flow/seg0.ts");
        List<String> paths = paths("/flow/");
        assertEquals("/flow/hdntl", paths.get(0));
        assertEquals("/flow/login", paths.get(1));
        String hdntl = paths.get(2).substring("/flow/express?hdntl=".length());
        assertEquals("/flow/live/canal-flow/index.m3u8?hdntl=" + hdntl, paths.get(3));
        assertEquals("{\"channel\":\"canal-flow\"}", request("/flow/express").getString("body"));
    }

    @Test
    public void nowPathGetsTheTokenAndPlaysIt() throws Exception {
        Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Deportes"), 2)).setup();

        esperar("/now/live/canal-now/seg0.ts");
        List<String> paths = paths("/now/");
        assertEquals("/now/token", paths.get(0));
        assertTrue(paths.get(1).matches("/now/live/canal-now/index\\.m3u8\\?token=[0-9a-f]{32}"));
    }

    @Test
    public void aWrongCredentialStopsThePathWithItsError() throws Exception {
        ArrayList<Channel> deportes = categoria("Deportes");
        ArrayList<Channel> malos = new ArrayList<>();
        Channel dgo = deportes.get(0), flow = deportes.get(1), now = deportes.get(2);
        malos.add(dgo.copy(dgo.getIco(), dgo.getName(), dgo.getUri(), "", "", "", "", dgo.getAgente(), "dgo_user:mala",
                dgo.getCheck(), dgo.getCdn_url(), dgo.getDevice_uuid(), dgo.getToken_now(), "", "", "", "", "", "", new ArrayList<>()));
        malos.add(flow.copy(flow.getIco(), flow.getName(), flow.getUri(), "", "", "", "", flow.getAgente(), flow.getHeaders(),
                flow.getCheck(), flow.getCdn_url(), flow.getDevice_uuid(), "otro-cliente", "", "", "", "", "", "", new ArrayList<>()));
        malos.add(now.copy(now.getIco(), now.getName(), now.getUri(), "", "", "", "", "", "now_user:mala",
                now.getCheck(), now.getCdn_url(), "", "", "", "", "", "", "", "", new ArrayList<>()));

        Robolectric.buildActivity(PlayerActivity.class, abrir(malos, 0)).setup();
        StubBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se pudo iniciar sesión en el proveedor", ShadowToast.getTextOfLatestToast());
        assertNotNull(request("/dgo/login"));
        assertNull(request("/dgo/channels"));
        assertNull(request("/dgo/live"));

        ShadowToast.reset();
        Robolectric.buildActivity(PlayerActivity.class, abrir(malos, 1)).setup();
        StubBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se pudo obtener el token del canal", ShadowToast.getTextOfLatestToast());
        assertNull(request("/flow/login"));
        assertNull(request("/flow/live"));

        ShadowToast.reset();
        Robolectric.buildActivity(PlayerActivity.class, abrir(malos, 2)).setup();
        StubBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se pudo iniciar sesión en el proveedor", ShadowToast.getTextOfLatestToast());
        assertNull(request("/now/live"));
    }

    @Test
    public void aProviderHostItsCertificateDoesNotNameGetsNoRequest() throws Exception {
        Channel dgo = categoria("Deportes").get(0);
        ArrayList<Channel> lista = new ArrayList<>();
        lista.add(dgo.copy(dgo.getIco(), dgo.getName(), dgo.getUri(), "", "", "", "", dgo.getAgente(), dgo.getHeaders(), dgo.getCheck(),
                "https://unnamed.streamhost.example/dgo", dgo.getDevice_uuid(), dgo.getToken_now(), "", "", "", "", "", "", new ArrayList<>()));

        Robolectric.buildActivity(PlayerActivity.class, abrir(lista, 0)).setup();
        StubBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se pudo obtener el token del canal", ShadowToast.getTextOfLatestToast());
        assertTrue(paths("/dgo/").isEmpty());
    }

    @Test
    public void aChannelSwitchRunsThePathAgainForTheNewChannel() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Deportes"), 0)).setup().get();
        StubBackend.waitFor(() -> request("/dgo/live/canal-dgo/index.m3u8") != null);

        player.findViewById(R.id.cambiar_canal_button).performClick();
        assertEquals("Deportes Flow", ((TextView) player.findViewById(R.id.title_in_player)).getText().toString());
        StubBackend.waitFor(() -> request("/flow/live/canal-flow/index.m3u8") != null);

        player.findViewById(R.id.cambiar_canal_button).performClick();
        StubBackend.waitFor(() -> request("/now/live/canal-now/index.m3u8") != null);

        // wrapping back to the first channel takes its whole path again, with fresh tokens
        player.findViewById(R.id.cambiar_canal_button).performClick();
        StubBackend.waitFor(() -> {
            try {
                return paths("/dgo/live/canal-dgo/index.m3u8").size() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, paths("/dgo/hdntl").size());
        assertEquals(2, paths("/dgo/login").size());
    }

    @Test
    public void aSwitchWhileAPathRunsKeepsTheNewChannel() throws Exception {
        // created only: the Dgo channel's first answer has not been delivered yet
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, abrir(categoria("Deportes"), 0)).create().get();
        // back to the Now channel, whose path has one step to the Dgo path's three
        player.findViewById(R.id.anterior_canal_button).performClick();

        esperar("/now/live/canal-now/seg0.ts");
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.getPath().startsWith("/now/live/canal-now/"));
    }
}
