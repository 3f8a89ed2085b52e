/*
 * Robolectric tests for MainActivity: switching between the TV, movie and series fragments,
 * refreshing by button or swipe, the ad slider, opening the player with its extras, the PIN gate
 * on protected channels, the series episode popup and closing on a detected sniffer. openMain logs
 * the demo account in directly against StubBackend, stores the same preferences the login screen
 * stores, builds MainActivity and waits for the TV fragment's two rows. Lists load off the main
 * thread, so tests wait with waitForRows and read rows through rows, rowTitles, channelRow and
 * texts once laid out. FragmentsTest reuses these static helpers.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.elvoria.tv.AdapterBuscador.BuscarActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Device id set in setUp and sent by login, so the backend ties the session to this device.
     */
    static final String DEVICE = "main-screen-device";

    @Before
    public void setUp() {
        StubBackend.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /**
     * Landscape, the layout whose btn_ buttons this test clicks.
     */
    @Test
    @Config(qualifiers = "land")
    public void tvMenuSwitchesContentRefreshesAndOpensTheOtherScreens() throws Exception {
        MainActivity main = openMain();
        // The TV list has two categories.
        assertEquals(List.of("Noticias", "Deportes"), rowTitles(main));

        main.findViewById(R.id.btn_movies).performClick();
        waitForRows(main, MovieFragment.class, 2);
        assertEquals(List.of("Estrenos", "Clasicos"), rowTitles(main));

        main.findViewById(R.id.btn_series).performClick();
        waitForRows(main, SerieFragment.class, 1);
        assertEquals(List.of("Series"), rowTitles(main));
        // Counts GETs of the series list so the refresh can be seen fetching it once more.
        int before = listRequests("series");
        main.findViewById(R.id.btn_actualizar).performClick();
        StubBackend.waitFor(() -> listRequests("series") == before + 1);
        // After the refresh the single series row is shown again.
        waitForRows(main, SerieFragment.class, 1);

        main.findViewById(R.id.btn_tv).performClick();
        waitForRows(main, TvFragment.class, 2);

        main.findViewById(R.id.btn_favoritos).performClick();
        assertEquals(FavoritosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_buscador).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(BuscarActivity.class.getName(), search.getComponent().getClassName());
        // Search opened from the TV section carries tipo "tv".
        assertEquals("tv", search.getStringExtra("tipo"));
        main.findViewById(R.id.btn_configuracion).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneSliderShowsTheTvAdsAndASwipeRefreshesTheList() throws Exception {
        MainActivity main = openMain();
        ImageSlider slider = main.findViewById(R.id.image_slider);
        // The slider fills from the loaded TV list; two ads are expected.
        StubBackend.waitFor(() -> slider.getChildCount() == 2);
        Set<String> slides = new HashSet<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            // A slide's first visible text is its ad title; the set ignores slide order.
            slides.add(texts(slider.getChildAt(i)).get(0));
        }
        // Only the two channels with both an ad image and an ad title.
        assertEquals(Set.of("Elvoria Premium: 50% off", "Nuevo: Elvoria Deportes"), slides);

        SwipeRefreshLayout swipe = main.findViewById(R.id.refreshLayout);
        int before = listRequests("tv");
        // The swipe must fetch the TV list once more and end with the spinner off.
        swipeDown(swipe);
        StubBackend.waitFor(() -> listRequests("tv") == before + 1);
        waitForRows(main, TvFragment.class, 2);
        assertFalse(swipe.isRefreshing());

        main.findViewById(R.id.menu_movies).performClick();
        waitForRows(main, MovieFragment.class, 2);
        main.findViewById(R.id.menu_buscador).performClick();
        // Search opened from the movie section carries tipo "movies".
        assertEquals("movies", shadowOf(main).getNextStartedActivity().getStringExtra("tipo"));
        main.findViewById(R.id.menu_series).performClick();
        waitForRows(main, SerieFragment.class, 1);
        main.findViewById(R.id.menu_tv).performClick();
        waitForRows(main, TvFragment.class, 2);
        main.findViewById(R.id.menu_favoritos).performClick();
        assertEquals(FavoritosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelAndMovieOpenThePlayerWithTheirExtras() {
        MainActivity main = openMain();
        // The first row is Noticias, and its first two cards show these channel names.
        RecyclerView noticias = channelRow(main, 0);
        assertEquals(List.of("Noticias 24", "Canal Headers"), texts(noticias).subList(0, 2));

        // The second card opens the player with its header extras, its index 1 and the row's three
        // channels as channel_list.
        noticias.getChildAt(1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Canal Headers", play.getStringExtra("titulo"));
        assertEquals("https://api.streambox.example/stream/canal-headers/index.m3u8", play.getStringExtra("url"));
        assertEquals("https://elvoria.tv/", play.getStringExtra("referer"));
        assertEquals("ElvoriaPlayer/1.0", play.getStringExtra("user_agent"));
        assertEquals("session=abc123", play.getStringExtra("cookie"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) play.getSerializableExtra("channel_list")).size());

        main.findViewById(R.id.menu_movies).performClick();
        waitForRows(main, MovieFragment.class, 2);
        RecyclerView estrenos = channelRow(main, 0);
        // A movie card shows a quality label and a title; the second card is Pelicula 4K, index 1
        // of a two-movie row.
        assertEquals(List.of("Calidad HD", "Pelicula HD"), texts(estrenos.getChildAt(0)));
        estrenos.getChildAt(1).performClick();
        play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Pelicula 4K", play.getStringExtra("titulo"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) play.getSerializableExtra("channel_list")).size());
    }

    @Test
    public void protectedChannelPlaysOnlyAfterTheRightPin() {
        MainActivity main = openMain();
        // Noticias 24 is protected: the click opens the PIN dialog and starts nothing.
        channelRow(main, 0).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText pin = dialog.findViewById(R.id.idEnterCode);
        Button aceptar = dialog.findViewById(R.id.btnAceptar);

        // Two digits fail the length check: the text stays, no animation runs and no wrong-PIN
        // toast appears.
        pin.setText("12");
        aceptar.performClick();
        // The account checks' own toasts may come in between: look for ours among all shown.
        assertTrue(ShadowToast.showedToast("Ingrese un PIN de 4 dígitos"));
        assertFalse(ShadowToast.showedToast("Pin ingresado incorrecto."));
        assertEquals("12", pin.getText().toString());
        assertNull(pin.getAnimation());

        // A wrong four-digit PIN clears the field, animates it and keeps the dialog open.
        pin.setText("1234");
        aceptar.performClick();
        assertTrue(ShadowToast.showedToast("Pin ingresado incorrecto."));
        assertEquals("", pin.getText().toString());
        assertNotNull(pin.getAnimation());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The right PIN closes the dialog and passes prot on to the player.
        pin.setText("6969");
        aceptar.performClick();
        assertFalse(dialog.isShowing());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Noticias 24", play.getStringExtra("titulo"));
        assertEquals("1", play.getStringExtra("prot"));
    }

    @Test
    public void seriesOpensItsEpisodesAndAnEpisodePlaysAsSerie() {
        MainActivity main = openMain();
        main.findViewById(R.id.menu_series).performClick();
        waitForRows(main, SerieFragment.class, 1);
        // A series card opens a popup, not the player.
        channelRow(main, 0).getChildAt(0).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Misterio", ((TextView) content.findViewById(R.id.seriesTitleTextView)).getText().toString());
        // Measures and lays out the popup content by hand so the episode list has child rows to
        // click.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView episodes = content.findViewById(R.id.recycler_view);
        assertEquals(3, episodes.getAdapter().getItemCount());

        // The second episode plays with esSerie true, its own title, index 1, and all three
        // episodes as channel_list.
        episodes.getChildAt(1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("esSerie", false));
        assertEquals(texts(episodes.getChildAt(1)).get(0), play.getStringExtra("titulo"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) play.getSerializableExtra("channel_list")).size());

        // The cancel button dismisses the popup.
        content.findViewById(R.id.calcelar_series).performClick();
        assertFalse(popup.isShowing());
    }

    // ---- helpers, also used by FragmentsTest ----

    /** Logs demo@elvoria.tv in at the stub and stores what Login.guardarDatosSesion stores. */
    static void login(Context context) throws Exception {
        // The same form fields Login posts: the already-escaped email, the password, this device
        // id and the URL-encoded model.
        String form = "usuario=demo%40elvoria.tv&password=demo1234&id=" + DEVICE + "&modelo=" + URLEncoder.encode("robolectric", StandardCharsets.UTF_8);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.streamhost.example/apis-protect/validarusuario.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream ends the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The answer's fields sit under "response".
        JSONObject r = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
        assertEquals("success_login", r.getString("message"));
        // list, movies and series are the encrypted list URLs; iv and iv2 are the key and IV that
        // decrypt them.
        context.getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE).edit()
                .putString("Email", "demo@elvoria.tv")
                .putString("lista_tv", r.getString("list"))
                .putString("movies_tv", r.getString("movies"))
                .putString("series_tv", r.getString("series"))
                .putString("encrypted_IV", r.getString("iv"))
                .putString("encrypted_IV2", r.getString("iv2"))
                .commit();
        // isLogged "1" marks the session as logged in.
        context.getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE).edit().putString("isLogged", "1").commit();
    }

    @Test
    public void aDetectedSnifferClosesTheMainScreenBeforeItLoadsAnything() throws Exception {
        // The sniffer is installed after a valid login, so only the device check can close the
        // screen.
        login(RuntimeEnvironment.getApplication());
        LoginTest.instalarSniffer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so any delayed fragment transaction would have happened before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // No fragment was added, so no list was loaded.
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** A logged-in MainActivity showing the TV list. */
    static MainActivity openMain() {
        // Wraps login's checked exceptions so tests without a throws clause can call this.
        try {
            login(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The TV list has two rows.
        waitForRows(main, TvFragment.class, 2);
        return main;
    }

    /** Waits until fragmentContainer holds the given fragment showing that many rows, laid out. */
    static void waitForRows(MainActivity main, Class<? extends Fragment> type, int rows) {
        // Polls until fragmentContainer holds the wanted fragment type with a view and an adapter
        // of that many items; the type check keeps the previous fragment's rows from passing.
        StubBackend.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            return type.isInstance(f) && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.MainRecyclerView)).getAdapter().getItemCount() == rows;
        });
        // Lets 100 ms of main-looper time pass so the RecyclerView lays out children after the
        // adapter count matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Row list of the current fragment; throws NullPointerException if no fragment or view is
     * there.
     */
    static RecyclerView rows(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.MainRecyclerView);
    }

    /**
     * Category titles of the laid-out rows, top to bottom.
     */
    static List<String> rowTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = rows(main);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvCategoriaTitulo)).getText().toString());
        }
        return titles;
    }

    /**
     * row is a child index, so only laid-out rows can be read.
     */
    static RecyclerView channelRow(MainActivity main, int row) {
        return rows(main).getChildAt(row).findViewById(R.id.recyclerCanales);
    }

    /** The texts of the TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden TextViews are skipped, while EditText and Button count as TextViews; ViewGroups
        // are searched depth-first.
        if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** GET requests the stub received for a list, e.g. "tv" for /listas/tv.json. */
    static int listRequests(String list) {
        try {
            JSONArray requests = StubBackend.requests();
            int n = 0;
            for (int i = 0; i < requests.length(); i++) {
                // Counts exact path matches: "series" counts requests for /listas/series.json;
                // JSON errors become assertion failures.
                if (requests.getJSONObject(i).getString("path").equals("/listas/" + list + ".json")) n++;
            }
            return n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a finger down the swipe layout, far enough to trigger the refresh. */
    static void swipeDown(SwipeRefreshLayout swipe) throws Exception {
        // Every event shares down time t, and each move's event time is t plus its y, so the
        // gesture spans 1000 ms.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // Down near the top at y 10, then 25 moves of 40 px down to 1000, then up there.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        // A pull that long must have started the refresh.
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which only drawing
        // reports and Robolectric does not draw: end it as the frame would.
        View spinner = swipe.getChildAt(0).getId() == R.id.fragmentContainer ? swipe.getChildAt(1) : swipe.getChildAt(0);
        // getMethod finds only public methods; setAccessible lets the call through even when the
        // declaring class is not public.
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }
}
