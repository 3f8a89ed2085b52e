/*
 * Robolectric tests that log in through the real Login screen against StubBackend and then check
 * MainActivity's toasts, its stored preferences and the activity it starts next. Before each test
 * the stub is reset and a fixed ANDROID_ID is set, so every test starts from the same accounts and
 * device. StubBackend.waitFor is used wherever the result depends on a network answer, and timed
 * checks are reached by advancing the main looper. Accounts are changed with
 * StubBackend.updateAccount before or after login to steer what the app sees.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvoria.tv.Utils.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    /**
     * The ANDROID_ID every test runs as; the removal test deletes this same id on the server.
     */
    static final String DEVICE = "checks-device-1";

    @Before
    public void setUp() throws Exception {
        // Resetting keeps account changes made by one test from reaching the next.
        StubBackend.reset();
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Logs in through the Login screen against the stub; returns the intent it starts MainActivity with. */
    static Intent login(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only after it starts the next activity, so the wait ends once the intent
        // is queued.
        StubBackend.waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        // Fails early here if login did not lead to MainActivity.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Sets the installed app's version code, as an installed update would. */
    static void installedVersionCode(int code) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // Sets both the long and the int version code, so either read sees the same value.
        installed.setLongVersionCode(code);
        installed.versionCode = code;
    }

    static SharedPreferences user() {
        // The app keeps account data in this file, which is separate from the "user_preferences"
        // file that SettingsActivity uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE);
    }

    static boolean startedLogin(MainActivity main) {
        // peek leaves the intent queued, unlike getNextStartedActivity.
        Intent next = shadowOf(main).peekNextStartedActivity();
        return next != null && Login.class.getName().equals(next.getComponent().getClassName());
    }

    /** The TextView showing the text, anywhere under the view. */
    static TextView find(View view, String text) {
        // Full-text, depth-first search that returns the first match, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void activeAccountWithTwoDaysLeftShowsDaysWarnsAndStoresTheAccount() throws Exception {
        // Expiry two days from today, so the screen must show "2 dias" and the expiry warning.
        String expira = LocalDate.now().plusDays(2).toString();
        StubBackend.updateAccount("demo@elvoria.tv", "expira", expira, "plan", "Basico");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("demo@elvoria.tv", "demo1234")).setup().get();

        // Waits for the account-check answer before reading what it changed.
        StubBackend.waitFor(() -> ShadowToast.showedToast("Tu cuenta está activa"));
        assertEquals("2 dias", ((TextView) main.findViewById(R.id.tvDias)).getText().toString());
        assertTrue(ShadowToast.showedToast("⚠ Tu cuenta esta proxima a expirar en 2 día(s). Contacta a tu proveedor."));
        SharedPreferences prefs = user();
        assertEquals("2", prefs.getString("dias_restantes", null));
        assertEquals("Basico", prefs.getString("plan", null));
        assertEquals(expira, prefs.getString("expiracion_cuenta", null));
        // The stored list URLs are ciphertext; decrypting them with the session's key and IV
        // proves the URLs, key and IV were stored together.
        assertEquals("https://api.streambox.example/listas/tv.json", CryptoUtils.decryptAES2(main, prefs.getString("lista_tv", "")));
        assertEquals("https://api.streambox.example/listas/movies.json", CryptoUtils.decryptAES2(main, prefs.getString("movies_tv", "")));
        assertEquals("https://api.streambox.example/listas/series.json", CryptoUtils.decryptAES2(main, prefs.getString("series_tv", "")));
        assertFalse(main.isFinishing());
    }

    @Test
    public void expiryWarningOnlyFromThreeDaysDownToTheLastDayAtTheHourlyCheck() throws Exception {
        // Four days left is above the warning range, so no warning may appear.
        StubBackend.updateAccount("demo@elvoria.tv", "expira", LocalDate.now().plusDays(4).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("demo@elvoria.tv", "demo1234")).setup().get();
        TextView tvDias = main.findViewById(R.id.tvDias);
        StubBackend.waitFor(() -> tvDias.getText().toString().equals("4 dias"));
        assertFalse(ShadowToast.showedToast("⚠ Tu cuenta esta proxima a expirar en 4 día(s). Contacta a tu proveedor."));

        StubBackend.updateAccount("demo@elvoria.tv", "expira", LocalDate.now().toString());
        // Sixty minutes of main-looper time bring the hourly check, which now sees expiry today:
        // "0 dias" and the warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        StubBackend.waitFor(() -> tvDias.getText().toString().equals("0 dias"));
        assertTrue(ShadowToast.showedToast("⚠ Tu cuenta esta proxima a expirar en 0 día(s). Contacta a tu proveedor."));
        assertEquals("0", user().getString("dias_restantes", null));
    }

    @Test
    public void missingUserDataSendsToLogin() throws Exception {
        // Started without the login intent, so there is no user or device data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.isFinishing());
        assertTrue(startedLogin(main));
        assertTrue(ShadowToast.showedToast("No se encontraron datos de usuario y dispositivo. Inicia sesión nuevamente."));
    }

    @Test
    public void deviceRemovedOnTheServerLogsOutAtTheNextDeviceCheck() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("demo@elvoria.tv", "demo1234")).setup().get();
        StubBackend.waitFor(() -> ShadowToast.showedToast("Tu cuenta está activa"));

        // Another device frees this one's slot, as SettingsActivity does.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.streamhost.example/apis-protect/eliminar_device.php")
                .post(new okhttp3.FormBody.Builder().add("id", DEVICE).build()).build()).execute();
        assertEquals(200, r.code());
        r.close();

        // At 24 minutes the device check has not yet run; one more minute triggers it, so it first
        // fires between 24 and 25 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(24));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        StubBackend.waitFor(main::isFinishing);
        assertTrue(startedLogin(main));
        assertTrue(ShadowToast.showedToast("Se cerró la sesión desde otro dispositivo."));
        assertEquals("", user().getString("Email", ""));
    }

    @Test
    public void expiredAccountRemovesThisDeviceOnTheServerAndLogsOut() throws Exception {
        Intent intent = login("demo@elvoria.tv", "demo1234");
        // The account expires after login but before MainActivity starts, so the first check sees
        // it expired.
        StubBackend.updateAccount("demo@elvoria.tv", "expira", LocalDate.now().minusDays(1).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        StubBackend.waitFor(main::isFinishing);
        assertTrue(startedLogin(main));
        assertTrue(ShadowToast.showedToast("!Tu cuenta ha expirado. Por favor, contactese con su proveedor¡"));
        assertEquals("", user().getString("Email", ""));
        // The server-side removal finishes after the logout, so it is polled separately.
        StubBackend.waitFor(() -> {
            try {
                return StubBackend.account("demo@elvoria.tv").getJSONArray("devices").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void blockedAccountCoversTheWindowWithAnOverlayThatSwallowsInput() throws Exception {
        installedVersionCode(15); // no update overlay over the block
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("bloqueado@elvoria.tv", "bloq1234")).setup().get();
        String mensaje = "🚫 Tu cuenta ha sido bloqueada.\nContacta a tu proveedor para más información.";

        StubBackend.waitFor(() -> find(main.getWindow().getDecorView(), mensaje) != null);
        // The TextView's parent is taken to be the overlay.
        FrameLayout overlay = (FrameLayout) find(main.getWindow().getDecorView(), mensaje).getParent();
        // Advances 200 ms of main-looper time before any input is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A tap on the settings button lands on the overlay; keys and other motion sent to it end there.
        View settings = main.findViewById(R.id.btn_settings);
        int[] at = new int[2];
        settings.getLocationInWindow(at);
        assertTrue(settings.getWidth() > 0);
        // Centre of the settings button in window coordinates, where the overlay must lie on top
        // of it.
        float x = at[0] + settings.getWidth() / 2f, y = at[1] + settings.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // true only shows that some view consumed the touch; no next activity shows that the
        // button did not get it.
        assertTrue(main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The overlay must also consume a D-pad key and a mouse hover sent to it directly.
        assertTrue(overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        MotionEvent hover = MotionEvent.obtain(t, t, MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
        hover.setSource(android.view.InputDevice.SOURCE_MOUSE);
        assertTrue(overlay.dispatchGenericMotionEvent(hover));
        assertFalse(main.isFinishing());
    }
}
