/*
 * Robolectric tests for the device-type choice and the login screen against StubBackend. They
 * cover a successful login and what it stores, field checks that send nothing, the remembered
 * email and the password eye, rejected and expired accounts, the device-limit dialog that deletes
 * one registered device and logs in again, and the sniffer check that closes both screens. Network
 * work finishes off the main thread, so tests wait through StubBackend.waitFor on a toast, dialog
 * or started intent before asserting. SharedPreferences are read directly to check what each path
 * stores or clears.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.elvoria.tv.Utils.CryptoUtils;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Device id put in secure settings; the backend records it as the logged-in device's id.
     */
    private static final String DEVICE = "login-test-device";

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears what StubBackend recorded in earlier tests.
        StubBackend.reset();
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @Test
    public void deviceChoiceStoresTypeAndOpensLoginOrMainWhenLoggedIn() {
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // Choosing TV stores "tv" and, with no stored session, opens Login and finishes.
        selection.findViewById(R.id.ll_tv).performClick();
        assertEquals("tv", prefs("user_preferences").getString("device_type", null));
        assertEquals(Login.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());

        // isLogged "1" marks a stored session, so the next choice skips Login and opens
        // MainActivity.
        prefs("preferenciasLogin").edit().putString("isLogged", "1").commit();
        selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        selection.findViewById(R.id.ll_phone).performClick();
        assertEquals("phone", prefs("user_preferences").getString("device_type", null));
        assertEquals(MainActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        Login login = startLogin();
        submit(login, "demo@elvoria.tv", "demo1234");
        // The login answers off the main thread; waitForStart blocks until the intent is recorded.
        Intent main = waitForStart(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences user = prefs("preferenciasUser");
        assertEquals("demo@elvoria.tv", user.getString("Email", null));
        // The three encrypted list URLs and the key and IV that decrypt them must all be stored
        // non-empty.
        for (String key : new String[] {"lista_tv", "movies_tv", "series_tv", "encrypted_IV", "encrypted_IV2"}) {
            assertFalse(key, user.getString(key, "").isEmpty());
        }
        // The stored key and IV decrypt the stored list URL.
        assertEquals("https://api.streambox.example/listas/tv.json", CryptoUtils.decryptAES2(context, user.getString("lista_tv", "")));
        // The session flag, and the email remembered to fill the field next time.
        assertEquals("1", prefs("preferenciasLogin").getString("isLogged", null));
        assertEquals("demo@elvoria.tv", prefs("preferenciasUserLogin").getString("correo_login", null));
        // The backend registered this device first, with the model string the app sent.
        JSONArray devices = StubBackend.account("demo@elvoria.tv").getJSONArray("devices");
        assertEquals(DEVICE, devices.getJSONObject(0).getString("id"));
        assertEquals("robolectric robolectric", devices.getJSONObject(0).getString("modelo"));
    }

    @Test
    public void fieldChecksShowTheirErrorsAndSendNothing() throws Exception {
        Login login = startLogin();
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);

        // Spaces alone fail the email check; an empty password and then a three-character one each
        // give their own password error.
        submit(login, "  ", "demo1234");
        assertEquals(login.getString(R.string.email_error), email.getError().toString());
        submit(login, "demo@elvoria.tv", "");
        assertEquals(login.getString(R.string.password_error), password.getError().toString());
        submit(login, "demo@elvoria.tv", "abc");
        assertEquals(login.getString(R.string.password_error_less_than), password.getError().toString());

        // Gives any request that was sent time to arrive before checking that none was.
        Thread.sleep(300);
        assertEquals(0, StubBackend.requests().length());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedEmailFillsTheFieldAndTheEyeShowsThePassword() {
        // The remembered email fills the field when Login is created.
        prefs("preferenciasUserLogin").edit().putString("correo_login", "demo@elvoria.tv").commit();
        Login login = startLogin();
        assertEquals("demo@elvoria.tv", ((EditText) login.findViewById(R.id.et_email)).getText().toString());

        EditText password = login.findViewById(R.id.et_password);
        ImageView eye = login.findViewById(R.id.iv_password);
        // The first click shows the password as plain text with the pw_ojo icon; the second hides
        // it again with pw_ocultar.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.pw_ojo, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.pw_ocultar, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rejectedLoginsOpenNothingAndExpiryClearsTheSession() throws Exception {
        Login login = startLogin();
        // A wrong password shows the invalid-login toast and starts nothing.
        submit(login, "demo@elvoria.tv", "wrong-pass");
        StubBackend.waitFor(() -> "Usuario o contraseña inválida.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Seeds a stored session so the expiry path can be seen clearing it.
        prefs("preferenciasUser").edit().putString("Email", "vencido@elvoria.tv").putString("lista_tv", "x").commit();
        prefs("preferenciasLogin").edit().putString("isLogged", "1").commit();
        submit(login, "vencido@elvoria.tv", "vencido1");
        StubBackend.waitFor(() -> "Cuenta expirada comunicarse con su proveedor...".equals(ShadowToast.getTextOfLatestToast()));
        // Expiry empties preferenciasUser, sets isLogged to "0" and keeps Login open.
        assertTrue(prefs("preferenciasUser").getAll().isEmpty());
        assertEquals("0", prefs("preferenciasLogin").getString("isLogged", null));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deviceLimitDeletesTheChosenDeviceAndLogsInAgain() throws Exception {
        Login login = startLogin();
        // This account already has three devices, so login answers with a dialog listing them as
        // "id (model)".
        submit(login, "full@elvoria.tv", "full1234");
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("dev-a (Model A)", list.getAdapter().getItem(0).toString());
        assertEquals("dev-b (Model B)", list.getAdapter().getItem(1).toString());
        assertEquals("dev-c (Model C)", list.getAdapter().getItem(2).toString());

        // Picks position 1, dev-b; the positive button deletes it and logs in again.
        list.performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent main = waitForStart(login);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("full@elvoria.tv", prefs("preferenciasUser").getString("Email", null));
        JSONArray devices = StubBackend.account("full@elvoria.tv").getJSONArray("devices");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < devices.length(); i++) ids.append(devices.getJSONObject(i).getString("id")).append(' ');
        // This device takes the freed place: dev-a, then this device, then dev-c.
        assertEquals("dev-a " + DEVICE + " dev-c ", ids.toString());
    }

    @Test
    public void eliminarWithoutAChoiceDeletesNothing() throws Exception {
        Login login = startLogin();
        submit(login, "full@elvoria.tv", "full1234");
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is pressed with no device picked; idling runs the posted work so its
        // toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No se seleccionó ningún dispositivo.", ShadowToast.getTextOfLatestToast());
        // Waits for any delete request before checking all three devices remain.
        Thread.sleep(300);
        assertEquals(3, StubBackend.account("full@elvoria.tv").getJSONArray("devices").length());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void installedSnifferIsReportedAndDeviceChoiceAndLoginCloseWithoutSettingUp() throws Exception {
        // Installed before either screen is built, so the check runs during setup.
        instalarSniffer();

        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // Both screens finish without wiring their click listeners.
        assertTrue(selection.isFinishing());
        assertFalse(selection.findViewById(R.id.ll_tv).hasOnClickListeners());
        Login login = startLogin();
        assertTrue(login.isFinishing());
        assertFalse(login.findViewById(R.id.btn_login).hasOnClickListeners());
        // The report is sent off the main thread; JSON errors while polling become test failures.
        StubBackend.waitFor(() -> {
            try {
                return StubBackend.securityLog().length() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject report = StubBackend.securityLog().getJSONObject(0);
        // The report carries the reason, the device id from setUp and the model.
        assertEquals("Intento con HttpCanary", report.getString("reason"));
        assertEquals(DEVICE, report.getString("android_id"));
        assertEquals("robolectric robolectric", report.getString("modelo"));
    }

    /** Installs HttpCanary, a package the device check knows as a sniffer. */
    static void instalarSniffer() {
        PackageInfo sniffer = new PackageInfo();
        sniffer.packageName = "com.guoshi.httpcanary";
        sniffer.applicationInfo = new ApplicationInfo();
        sniffer.applicationInfo.packageName = sniffer.packageName;
        sniffer.applicationInfo.nonLocalizedLabel = "HttpCanary";
        // Registers the package with Robolectric's package manager so installed-package queries
        // return it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sniffer);
    }

    private Login startLogin() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Local field checks run on the click; a request goes out only when they pass.
     */
    private static void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static Intent waitForStart(Login login) {
        // peek leaves the intent in place, so the following get returns it.
        StubBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Private preferences of the test application, by file name.
     */
    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
