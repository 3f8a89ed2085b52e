/*
 * Shows the stored account (email, plan, expiry, days left, app version) and lets the user switch
 * the device type between TV and phone, list the account's active devices and close the session.
 * The public static on...Click methods take the activity as an argument and forward to its private
 * or package methods. Both network calls go through the one OkHttp client and are enqueued, so
 * their answers reach the callback objects off the UI thread. The device type lives in the
 * "user_preferences" file under "device_type": onCreate reads it into the radio buttons and
 * guardarAjustes writes it back.
 */
package com.elvoria.tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Account of the stored session, its active devices, the device type and closing the session.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by obtenerSesionesActivas and eliminarDevice, so both
     * calls must come after onCreate.
     */
    private OkHttpClient client;
    private RadioButton rbTv, rbPhone;

    public static void onSaveSettingsClick(SettingsActivity activity, View view) {
        activity.guardarAjustes();
    }

    public static void onDeviceClick(SettingsActivity activity, View view) {
        // The session's stored email is the only value sent; the list is requested for that
        // account.
        activity.obtenerSesionesActivas(SessionManager.getInstance(activity).obtenerEmailUsuario());
    }

    /**
     * Matches on the option's text, so the option must equal the string resource exactly; any
     * other text does nothing.
     */
    public static void onOptionClick(SettingsActivity activity, String option, View view) {
        if (option.equals(activity.getString(R.string.option_cerrar_sesion))) {
            activity.cerrarSesion();
        }
    }

    /**
     * deviceIds is a raw list whose entries are cast to String later, in the same order as the
     * dialog's rows.
     */
    public static void onDeviceDialogClick(SettingsActivity activity, ArrayList deviceIds, DialogInterface dialog, int which) {
        activity.handleDeviceDialogClick(deviceIds, dialog, which);
    }

    public static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);
        client = new OkHttpClient();

        // Cuenta guardada por Login y Verificaciones
        SessionManager session = SessionManager.getInstance(this);
        ((TextView) findViewById(R.id.correo)).setText(session.obtenerEmailUsuario());
        ((TextView) findViewById(R.id.plan)).setText("Plan: " + session.obtenerSuscripcion());
        ((TextView) findViewById(R.id.fechaVencimiento)).setText("Vence: " + session.obtenerVencimiento());
        ((TextView) findViewById(R.id.tvDias)).setText(session.diasrestantes() + " dias");

        TextView textInputVersion = findViewById(R.id.textInputVersion);
        try {
            // On NameNotFoundException the version field keeps whatever text the layout gave it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            textInputVersion.setText("Version StreamBox " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The device type chosen in SelectionActivity is the setting this screen edits.
        rbTv = findViewById(R.id.rb_tv);
        rbPhone = findViewById(R.id.rb_phone);
        // Defaults to "tv", so a missing value or any value other than "phone" checks the TV
        // button.
        String deviceType = getSharedPreferences("user_preferences", MODE_PRIVATE).getString("device_type", "tv");
        if (deviceType.equals("phone")) {
            rbPhone.setChecked(true);
        } else {
            rbTv.setChecked(true);
        }

        findViewById(R.id.btn_guardar).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.btDevice1).setOnClickListener(new SettingsClickListener(this, 1));
        Button btnSalir = findViewById(R.id.btnsalir);
        btnSalir.setOnClickListener(new ViewHolderClickListener(this, 3, btnSalir.getText().toString()));
    }

    private void guardarAjustes() {
        // Same file and key that onCreate reads; apply writes in the background, so the toast can
        // appear before the value reaches disk.
        SharedPreferences.Editor editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit();
        editor.putString("device_type", rbPhone.isChecked() ? "phone" : "tv");
        editor.apply();
        Toast.makeText(this, "Ajustes guardados.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the session (flag "0") and opens Login as a new task, so MainActivity is not left
     * below it.
     */
    private void cerrarSesion() {
        // The session is cleared before Login starts, so Login opens with no stored account.
        SessionManager.getInstance(this).limpiarSesion();
        Intent intent = new Intent(getApplicationContext(), Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The email becomes the form field "correo"; enqueue returns at once, and the answer goes to a
     * callback object that holds this activity.
     */
    void obtenerSesionesActivas(String correo) {
        FormBody formBody = new FormBody.Builder()
                .add("correo", correo)
                .build();
        Request request = new Request.Builder()
                .url("https://api.streamhost.example/apis-protect/sesiones_activas_api.php")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new SettingsActivity$obtenerSesionesActivas$1(this));
    }

    /**
     * The id is posted as the form field "id"; the answer goes to a callback object that holds
     * this activity.
     */
    void eliminarDevice(String id) {
        FormBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        Request request = new Request.Builder()
                .url("https://api.streamhost.example/apis-protect/eliminar_device.php")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new SettingsActivity$eliminarDevice$1(this));
    }

    private void handleDeviceDialogClick(ArrayList deviceIds, DialogInterface dialog, int which) {
        // -1 when Eliminar was pressed with no row chosen.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (position >= 0) {
            eliminarDevice((String) deviceIds.get(position));
        } else {
            Toast.makeText(this, "No se seleccionó ningún dispositivo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same dialog as Login's: a tap marks a row, Eliminar deletes it, Cancelar closes.
     */
    void mostrarDialogDispositivos(ArrayList<String> deviceInfos, ArrayList<String> deviceIds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Dispositivos activos");
        // -1 starts with no row checked, and the null listener means a tap only marks a row
        // without closing the dialog or deleting anything.
        builder.setSingleChoiceItems(deviceInfos.toArray(new CharSequence[0]), -1, null);
        // The dialog closes after either button, because AlertDialog dismisses on its standard
        // buttons.
        builder.setPositiveButton("Eliminar", new DialogClickListener(this, deviceIds, 1));
        builder.setNegativeButton("Cancelar", new DialogDismissListener());
        builder.create().show();
    }
}
