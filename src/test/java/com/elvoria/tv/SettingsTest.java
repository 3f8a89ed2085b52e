/*
 * Robolectric tests for the account screens: SettingsActivity's details, device list, device
 * deletion and logout, using accounts and devices held by StubBackend. storeSession writes the
 * email and the device id the way Login does, and SessionManager then treats that user as logged
 * in. Device lists arrive asynchronously as AlertDialogs, so waitForNewDialog polls ShadowDialog
 * until a newer dialog is showing. choose, press and rows act on a list dialog the way a user
 * would and render its rows as text to compare.
 */
package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Stores the session as Login does, on the device the stub knows as the account's dev-a. */
    private void storeSession(String email) {
        // Setting ANDROID_ID to dev-a makes this device the account's dev-a entry in the stub.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-a");
        context.getSharedPreferences("preferenciasUser", 0).edit().putString("Email", email).commit();
        SessionManager.getInstance(context).UsuarioLogueado();
    }

    private SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static AlertDialog waitForNewDialog(Dialog previous) {
        // The comparison is by reference: passing null accepts any showing dialog, and passing the
        // last dialog waits for the one a reload opens.
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(AlertDialog dialog, int row) {
        ListView list = dialog.getListView();
        // The adapter's row view is passed with the row as both position and id, as a tap on that
        // row would report.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** AlertDialog buttons hand the click to the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without idling, the posted click would not have run when the caller checks toasts or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(AlertDialog dialog) {
        ListView list = dialog.getListView();
        StringBuilder b = new StringBuilder();
        // Rows are joined with ", ", e.g. three rows give "a, b, c"; an empty list gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        return b.toString();
    }

    @Test
    public void settingsButtonOfMainShowsTheAccountTheChecksStoredAndSavesTheDeviceType() {
        storeSession("full@elvoria.tv");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's account check (fecha.php) stores plan, expiry and days left.
        StubBackend.waitFor(() -> !SessionManager.getInstance(context).obtenerVencimiento().isEmpty());

        main.findViewById(R.id.btn_settings).performClick();
        // Robolectric only records the launch, so the recorded intent is used to build
        // SettingsActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

        // The day count is computed from today's date, so the assertion holds on any day; with one
        // day left before 2030-12-31 the text is "1 dias".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2030-12-31"));
        assertEquals("full@elvoria.tv", ((TextView) settings.findViewById(R.id.correo)).getText().toString());
        assertEquals("Plan: Premium", ((TextView) settings.findViewById(R.id.plan)).getText().toString());
        assertEquals("Vence: 2030-12-31", ((TextView) settings.findViewById(R.id.fechaVencimiento)).getText().toString());
        assertEquals(days + " dias", ((TextView) settings.findViewById(R.id.tvDias)).getText().toString());
        assertEquals("Version StreamBox 1.4", ((TextView) settings.findViewById(R.id.textInputVersion)).getText().toString());

        settings.findViewById(R.id.rb_phone).performClick();
        settings.findViewById(R.id.btn_guardar).performClick();
        assertEquals("phone", context.getSharedPreferences("user_preferences", 0).getString("device_type", ""));
        assertEquals("Ajustes guardados.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicesDialogListsTheSessionsAndEliminarDeletesTheChosenOne() throws Exception {
        storeSession("full@elvoria.tv");
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.btDevice1).performClick();
        // null as the previous dialog accepts the first list dialog that shows.
        AlertDialog dialog = waitForNewDialog(null);
        assertEquals("dev-a (Model A), dev-b (Model B), dev-c (Model C)", rows(dialog));

        // Eliminar with no row chosen deletes nothing.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("No se seleccionó ningún dispositivo.", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btDevice1).performClick();
        dialog = waitForNewDialog(dialog);
        // Row 1 is dev-b in the order the stub lists them.
        choose(dialog, 1);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // The list is loaded again after the delete.
        AlertDialog reloaded = waitForNewDialog(dialog);
        assertEquals("Dispositivo eliminado con éxito.", ShadowToast.getTextOfLatestToast());
        assertEquals("dev-a (Model A), dev-c (Model C)", rows(reloaded));
        JSONArray devices = StubBackend.account("full@elvoria.tv").getJSONArray("devices");
        assertEquals(2, devices.length());
        // With dev-b gone, dev-c moves up to index 1 in the stub's account.
        assertEquals("dev-c", devices.getJSONObject(1).getString("id"));

        press(reloaded, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!reloaded.isShowing());
    }

    @Test
    public void cerrarSesionClearsTheSessionAndReturnsToLogin() {
        storeSession("full@elvoria.tv");
        SettingsActivity settings = openSettings();

        settings.findViewById(R.id.btnsalir).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // Logout writes "0" to isLogged and empties the stored email.
        assertEquals("0", context.getSharedPreferences("preferenciasLogin", 0).getString("isLogged", ""));
        assertEquals("", SessionManager.getInstance(context).obtenerEmailUsuario());
    }

    @Test
    public void unknownAccountHasNoSessionsAndDeletingAnAlreadyGoneDeviceIsAServerError() throws Exception {
        // The stub answers [] for an account it does not know.
        storeSession("nadie@elvoria.tv");
        SettingsActivity stranger = openSettings();
        stranger.findViewById(R.id.btDevice1).performClick();
        StubBackend.waitFor(() -> "No se encontraron sesiones activas.".equals(ShadowToast.getTextOfLatestToast()));
        // With no sessions the screen shows only the toast and opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Two screens list the same devices; the second deletes dev-a after the first did.
        storeSession("full@elvoria.tv");
        SettingsActivity first = openSettings();
        // Both screens are open on the same account before either deletes, so both lists still
        // contain dev-a.
        SettingsActivity second = openSettings();
        first.findViewById(R.id.btDevice1).performClick();
        AlertDialog firstDialog = waitForNewDialog(null);
        second.findViewById(R.id.btDevice1).performClick();
        AlertDialog secondDialog = waitForNewDialog(firstDialog);

        choose(firstDialog, 0);
        press(firstDialog, AlertDialog.BUTTON_POSITIVE);
        // The first screen's reload opens a dialog newer than secondDialog.
        AlertDialog reloaded = waitForNewDialog(secondDialog);
        assertEquals("dev-b (Model B), dev-c (Model C)", rows(reloaded));

        // secondDialog still shows dev-a at row 0, though the stub has already removed it.
        choose(secondDialog, 0);
        press(secondDialog, AlertDialog.BUTTON_POSITIVE);
        StubBackend.waitFor(() -> "Error del servidor al eliminar dispositivo.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the stub's two remaining devices as they were.
        assertEquals(2, StubBackend.account("full@elvoria.tv").getJSONArray("devices").length());
    }
}
