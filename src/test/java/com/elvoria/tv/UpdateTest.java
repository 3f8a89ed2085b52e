package com.elvoria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ChecksTest.DEVICE);
    }

    /** The body the app posted to update.php, or null before it did. */
    static String updateRequest() throws Exception {
        JSONArray requests = StubBackend.requests();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getString("path").equals("/apis-protect/update.php")) return r.getString("body");
        }
        return null;
    }

    @Test
    public void outdatedVersionShowsTheUpdateOverlayDownloadsAndRejectsAForeignFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ChecksTest.login("demo@elvoria.tv", "demo1234")).setup().get();

        StubBackend.waitFor(() -> main.findViewById(R.id.btnActualizar) != null);
        assertEquals("paquete=com.elvoria.tv&versionname=1.4&versioncode=14", updateRequest());
        Button btnActualizar = main.findViewById(R.id.btnActualizar);
        ProgressBar progreso = main.findViewById(R.id.progresoUpdate);
        TextView txtProgreso = main.findViewById(R.id.txtProgresoUpdate);
        assertTrue(btnActualizar.isFocused());
        assertEquals(View.GONE, progreso.getVisibility());

        btnActualizar.performClick();
        assertEquals(View.GONE, btnActualizar.getVisibility());
        assertEquals(View.VISIBLE, progreso.getVisibility());
        StubBackend.waitFor(() -> ShadowToast.showedToast("Error en la descarga"));
        assertEquals(100, progreso.getProgress());
        assertEquals("Descargando... 100%", txtProgreso.getText().toString());
        assertFalse(new File(main.getExternalFilesDir(null), "update.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void currentVersionShowsNothing() throws Exception {
        ChecksTest.installedVersionCode(15);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ChecksTest.login("demo@elvoria.tv", "demo1234")).setup().get();

        StubBackend.waitFor(() -> ShadowLog.getLogsForTag("Actualizacion").stream().anyMatch(l -> l.msg.equals("App actualizada...")));
        assertEquals("paquete=com.elvoria.tv&versionname=1.4&versioncode=15", updateRequest());
        assertNull(main.findViewById(R.id.btnActualizar));
    }
}
