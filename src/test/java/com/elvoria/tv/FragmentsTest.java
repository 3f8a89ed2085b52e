/*
 * Tests how the main screen's three list fragments react when a list cannot be loaded: a key that
 * decrypts no stored URL, a URL with no list behind it, and a URL that answers with an image
 * instead of JSON. Each case must end with a toast, no rows and the activity still open. Setup,
 * login and the waiting and counting helpers come from MainScreenTest, and encrypt rebuilds a
 * stored list URL with the key and IV saved at login so a test can point one list elsewhere.
 */
package com.elvoria.tv;

import static com.elvoria.tv.MainScreenTest.listRequests;
import static com.elvoria.tv.MainScreenTest.rowTitles;
import static com.elvoria.tv.MainScreenTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.TextView;

import com.denzcoskun.imageslider.ImageSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    @Before
    public void setUp() {
        // Reuses MainScreenTest's setup: StubBackend is reset and the device id is the one
        // MainScreenTest.login sends.
        new MainScreenTest().setUp();
    }

    @Test
    public void undecryptableListsShowAMessageAndNoRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainScreenTest.login(app);
        // A key of the wrong length: no list URL can be decrypted.
        prefs(app).edit().putString("encrypted_IV", "clave-rota").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no decryptable URL the TV fragment ends with zero rows and the slider shows no ads.
        waitForRows(main, TvFragment.class, 0);
        assertTrue(ShadowToast.showedToast("No se pudo cargar la lista de canales"));
        assertEquals(0, ((ImageSlider) main.findViewById(R.id.image_slider)).getChildCount());

        // Movies and series hit the same failure for their own lists.
        main.findViewById(R.id.menu_movies).performClick();
        waitForRows(main, MovieFragment.class, 0);
        assertTrue(ShadowToast.showedToast("No se pudo cargar la lista de películas"));
        main.findViewById(R.id.menu_series).performClick();
        waitForRows(main, SerieFragment.class, 0);
        assertTrue(ShadowToast.showedToast("No se pudo cargar la lista de series"));

        assertFalse(main.isFinishing());
        // No URL was decrypted, so no list was ever requested.
        assertEquals(0, listRequests("tv") + listRequests("movies") + listRequests("series"));
    }

    /**
     * Landscape, the layout whose btn_ buttons this test clicks.
     */
    @Test
    @Config(qualifiers = "land")
    public void aListThatFailsToLoadOrIsNotJsonShowsAMessageAndNoRows() throws Exception {
        MainActivity main = MainScreenTest.openMain();
        // The account check rewrites the stored lists when it answers: let it finish first.
        TextView dias = main.findViewById(R.id.tvDias);
        StubBackend.waitFor(() -> dias.getText().length() > 0);
        Context app = RuntimeEnvironment.getApplication();

        // Shown rows go away when a refresh fails.
        prefs(app).edit().putString("lista_tv", encrypt(app, "https://api.streambox.example/listas/no-existe.json")).commit();
        // The refresh reloads the TV list from the new URL, and its failure clears the rows
        // already shown.
        main.findViewById(R.id.btn_actualizar).performClick();
        waitForRows(main, TvFragment.class, 0);
        assertTrue(ShadowToast.showedToast("No se pudo cargar la lista de canales"));

        // An image where the list should be.
        prefs(app).edit().putString("movies_tv", encrypt(app, "https://api.streambox.example/img/ad1.png")).commit();
        // The movie list URL now answers with image bytes, which cannot be read as a list.
        main.findViewById(R.id.btn_movies).performClick();
        StubBackend.waitFor(() -> ShadowToast.showedToast("No se pudo cargar la lista de películas"));
        waitForRows(main, MovieFragment.class, 0);

        // The other lists still load.
        main.findViewById(R.id.btn_series).performClick();
        // Series still decrypt and load, showing their one row.
        waitForRows(main, SerieFragment.class, 1);
        assertEquals(List.of("Series"), rowTitles(main));
    }

    /**
     * Every session value this file reads or writes is in preferenciasUser.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE);
    }

    /** Encrypts a URL the way the backend does, with the key and IV the login stored. */
    private static String encrypt(Context context, String url) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the UTF-8 bytes of encrypted_IV and the IV the UTF-8 bytes of encrypted_IV2,
        // so both must have lengths AES accepts or init throws.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(prefs(context).getString("encrypted_IV", "").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(prefs(context).getString("encrypted_IV2", "").getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP keeps the Base64 text on one line.
        return Base64.encodeToString(cipher.doFinal(url.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
