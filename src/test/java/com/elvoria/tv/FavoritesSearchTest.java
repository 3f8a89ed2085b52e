/*
 * Robolectric tests for the favourites grid and the search screen. Favourites are stored as a Gson
 * JSON list under the "lista" key of the "favoritos" preferences before FavoritosActivity starts.
 * Search tests first log the demo account in through Login, start BuscarActivity with a "tipo"
 * extra, and wait through StubBackend until results reach the adapter. Rows are read only after
 * layout() has run the main looper and laid the RecyclerView out. A channel with prot "1" must
 * pass the PIN dialog before any PlayerActivity intent is started.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvoria.tv.AdapterBuscador.BuscarActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesSearchTest {
    /**
     * Application context set in setUp; used to seed SharedPreferences and the secure settings.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears what StubBackend recorded in earlier tests, so request counts start from zero.
        StubBackend.reset();
        context = RuntimeEnvironment.getApplication();
        // BuscarActivity needs a non-empty device id; searchLeavesWithoutAStoredUserOrDeviceId
        // overwrites it with an empty one to show the screen closing.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "search-test-device");
    }

    @Test
    public void favouritesShowTheStoredChannelsAndOpenThePlayer() {
        // The first channel has an empty prot and the second has prot "1", which puts it behind
        // the PIN.
        List<Channel> stored = Arrays.asList(channel("Canal Uno", "https://api.streambox.example/stream/uno/index.m3u8", ""),
                channel("Canal Dos", "https://api.streambox.example/stream/dos/index.m3u8", "1"));
        // commit rather than apply, so the list is written before the activity reads it during
        // setup.
        context.getSharedPreferences("favoritos", Context.MODE_PRIVATE).edit().putString("lista", new Gson().toJson(stored)).commit();

        FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView grid = layout(favoritos.findViewById(R.id.recyclerFavoritos));
        // Two stored channels give two laid-out rows, in stored order.
        assertEquals(2, grid.getChildCount());
        assertEquals("Canal Uno", ((TextView) grid.getChildAt(0).findViewById(R.id.favoritosTitle)).getText().toString());
        assertEquals("Canal Dos", ((TextView) grid.getChildAt(1).findViewById(R.id.favoritosTitle)).getText().toString());

        grid.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so the later null check sees only
        // what the second click starts.
        Intent player = shadowOf(favoritos).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://api.streambox.example/stream/uno/index.m3u8", player.getStringExtra("url"));
        assertEquals("Canal Uno", player.getStringExtra("titulo"));
        // position is the clicked index and channel_list carries the whole favourites list.
        assertEquals(0, player.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) player.getSerializableExtra("channel_list")).size());

        // prot "1" asks for the PIN first.
        grid.getChildAt(1).performClick();
        // The protected channel starts nothing until the PIN is given.
        assertNull(shadowOf(favoritos).getNextStartedActivity());
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.idEnterCode)).setText("6969");
        // No Aceptar click comes before this read: the test expects the favourites dialog to start
        // the player as soon as the right PIN is typed.
        player = shadowOf(favoritos).getNextStartedActivity();
        assertEquals("Canal Dos", player.getStringExtra("titulo"));
        // Index 1 is the protected channel's place in the grid.
        assertEquals(1, player.getIntExtra("position", -1));
    }

    @Test
    public void favouritesGridIsEmptyWithoutAReadableListHasEightColumnsInLandscapeAndBackLeaves() {
        // No "lista" is stored, so the adapter is empty, and portrait gives four columns.
        FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        RecyclerView grid = favoritos.findViewById(R.id.recyclerFavoritos);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Text that Gson cannot parse must also leave the grid empty rather than stop the
        // activity.
        context.getSharedPreferences("favoritos", Context.MODE_PRIVATE).edit().putString("lista", "{not json").commit();
        // The landscape qualifier applies to the activity built next, which then uses eight
        // columns.
        RuntimeEnvironment.setQualifiers("+land");
        favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
        grid = favoritos.findViewById(R.id.recyclerFavoritos);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(8, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // The back button finishes the activity.
        favoritos.findViewById(R.id.btn_back).performClick();
        assertTrue(favoritos.isFinishing());
    }

    @Test
    public void searchFiltersByPartOfTheNameAndPlaysTheChoice() {
        // Search relies on the session and key stored by a real login to decrypt its list URL.
        storeLogin();
        BuscarActivity buscar = startSearch("tv");
        RecyclerView results = buscar.findViewById(R.id.recycler_resultados);
        // The list loads off the main thread; wait until all six TV items are in the adapter.
        StubBackend.waitFor(() -> results.getAdapter().getItemCount() == 6);

        EditText query = buscar.findViewById(R.id.et_busqueda);
        // Matching ignores case and finds the text anywhere in the name: "cANAL" keeps exactly
        // Canal Headers and Canal DRM.
        query.setText("cANAL");
        assertEquals(Arrays.asList("Canal Headers", "Canal DRM"), names(layout(results)));
        // An empty query brings back all six items.
        query.setText("");
        assertEquals(6, results.getAdapter().getItemCount());

        // Only Canal Headers matches, so it is the first laid-out row.
        query.setText("headers");
        layout(results).getChildAt(0).performClick();
        Intent player = shadowOf(buscar).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://api.streambox.example/stream/canal-headers/index.m3u8", player.getStringExtra("url"));
        assertEquals("Canal Headers", player.getStringExtra("titulo"));

        // prot "1": a wrong PIN keeps the player closed, the right one opens it.
        query.setText("noticias");
        // Noticias 24 is protected, so the click opens the PIN dialog instead of the player.
        layout(results).getChildAt(0).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        EditText code = pin.findViewById(R.id.idEnterCode);
        code.setText("1234");
        pin.findViewById(R.id.btnAceptar).performClick();
        // After the failed try the same dialog is used again with the right PIN.
        assertEquals("Pin ingresado incorrecto.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buscar).getNextStartedActivity());
        code.setText("6969");
        pin.findViewById(R.id.btnAceptar).performClick();
        assertEquals("Noticias 24", shadowOf(buscar).getNextStartedActivity().getStringExtra("titulo"));
    }

    @Test
    public void searchOpensTheEpisodesOfASeriesAndBackLeaves() {
        storeLogin();
        // tipo "series" searches the series list, which has two entries.
        BuscarActivity buscar = startSearch("series");
        RecyclerView results = buscar.findViewById(R.id.recycler_resultados);
        StubBackend.waitFor(() -> results.getAdapter().getItemCount() == 2);

        // A series opens a popup of its episodes instead of the player.
        layout(results).getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Misterio", ((TextView) popup.getContentView().findViewById(R.id.seriesTitleTextView)).getText().toString());
        RecyclerView episodes = popup.getContentView().findViewById(R.id.recycler_view);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertNull(shadowOf(buscar).getNextStartedActivity());

        // The popup is dismissed first so the back button reaches the activity.
        popup.dismiss();
        buscar.findViewById(R.id.btn_back).performClick();
        assertTrue(buscar.isFinishing());
    }

    @Test
    public void searchLeavesWithoutAStoredUserOrDeviceId() throws Exception {
        // With no stored user the screen shows its toast and finishes during setup.
        BuscarActivity buscar = startSearch("tv");
        assertTrue(buscar.isFinishing());
        assertEquals("Usuario no valido no se puede mostrar el contenido...", ShadowToast.getTextOfLatestToast());

        // A stored user with an empty device id still makes the screen finish.
        context.getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE).edit().putString("Email", "demo@elvoria.tv").commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertTrue(startSearch("tv").isFinishing());
        // Gives any background request time to reach StubBackend before checking that none was
        // sent.
        Thread.sleep(300);
        assertEquals(0, StubBackend.requests().length());
    }

    /** Logs the demo account in through the login screen, so the stored list URLs decrypt. */
    private static void storeLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("demo@elvoria.tv");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only once the backend has answered, so the session is stored when this
        // returns.
        StubBackend.waitFor(login::isFinishing);
        // Confirms the login succeeded, so a later search failure cannot come from the login.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds BuscarActivity with tipo naming the list to search, such as "tv" or "series", and
     * runs it through setup.
     */
    private static BuscarActivity startSearch(String tipo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuscarActivity.class).putExtra("tipo", tipo);
        return Robolectric.buildActivity(BuscarActivity.class, intent).setup().get();
    }

    /** Lays the list out at once, so its rows exist as views after a data change. */
    private static RecyclerView layout(RecyclerView list) {
        // Runs pending main-looper work first, so adapter updates posted by loading or filtering
        // are applied before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1920 by 1080 size gives the list room for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list;
    }

    /**
     * Titles of the laid-out result rows in order; only rows that exist as child views are read,
     * so call layout first.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewLeanback)).getText().toString());
        }
        return names;
    }

    /**
     * The image URL is built from the name with spaces turned into dashes, so "Canal Uno" ends in
     * Canal-Uno.png; every other text field is empty except name, uri and prot.
     */
    private static Channel channel(String name, String uri, String prot) {
        return new Channel("https://api.streambox.example/img/" + name.replace(' ', '-') + ".png", name, uri,
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", prot, Collections.emptyList());
    }
}
