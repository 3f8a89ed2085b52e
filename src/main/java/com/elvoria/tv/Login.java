/*
 * Login screen that checks the typed email and password, posts them with the device id and model,
 * and acts on the server's message. ejecutarLogin sends the request, and Login$3 brings the reply
 * back to procesarRespuesta. A success stores the session strings and opens MainActivity. A
 * device-limit reply loads sessions through Login$4 and shows them in mostrarDialogDispositivos;
 * after a removal through Login$5, ejecutarLogin runs again using the fields usuario, password,
 * deviceID2 and model. onCreate first runs a detection check and closes the task when it reports a
 * reason.
 */
package com.elvoria.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvoria.tv.Utils.SecurityLogger;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class Login extends Activity {

    EditText edtUsuario,edtPassword;
    Button btnLogin;
    /**
     * Set by the login button handler and read again by Login$5 for the retry after a device is
     * removed. usuario is also what the sessions lookup and both save methods use.
     */
    String usuario,password;
    private ImageView btnMostrarOcultar;
    private boolean isMostrarSenha = false;
    public String model;
    /**
     * Filled from ANDROID_ID in onCreate and sent as the "id" field of each login.
     */
    public String deviceID2;
    /**
     * Created in onCreate after the detection check. The request methods use it directly, so they
     * rely on onCreate having passed that check.
     */
    private OkHttpClient client;
    /**
     * Recuperar correo
     */
    private void RecuperaPrefencias(){
        // Only the email is restored, as an empty string when none was saved. No method in this
        // class stores the password.
        SharedPreferences objetoPreferencias =getSharedPreferences("preferenciasUserLogin", Context.MODE_PRIVATE);
        edtUsuario.setText(objetoPreferencias.getString("correo_login",""));
        usuario = edtUsuario.getText().toString();


    }

    /**
     * Public static forwarder to the private handleDeviceDialogClick.
     */
    public static void forwardDeviceDialogClick(Login login, ArrayList deviceIds, DialogInterface dialog, int which) {
        login.handleDeviceDialogClick(deviceIds, dialog, which);
    }

    private void eliminarDevice(String id) {
        FormBody formBody = new FormBody.Builder()
                .add("id", id)
                .build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.streamhost.example/apis-protect/eliminar_device.php");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        // The server is sent only the chosen id, and the outcome comes back through Login$5.
        client.newCall(request).enqueue(new Login$5(this));
    }

    private void handleDeviceDialogClick(ArrayList deviceIds, DialogInterface dialog, int which) {
        // The dialog keeps the checked row itself because no item listener was set, and -1 means
        // nothing was checked when Eliminar was pressed. Example: checking the second row gives 1,
        // and deviceIds.get(1) is the id that row was built from.
        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        if (position >= 0) {
            String selectedId = (String) deviceIds.get(position);
            eliminarDevice(selectedId);
        } else {
            Toast.makeText(this, "No se seleccionó ningún dispositivo.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Muestra un diálogo para que el usuario seleccione qué dispositivo eliminar.
     * Se agrega el botón "Cancelar" para cerrar el popup.
     */
    void mostrarDialogDispositivos(ArrayList<String> deviceInfos, ArrayList<String> deviceIds) {
        // Se crea un AlertDialog.Builder con el contexto de esta Activity
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Dispositivos activos");

        CharSequence[] items = deviceInfos.toArray(new CharSequence[0]);


        // -1 starts the list with no row checked.
        builder.setSingleChoiceItems(items, -1, null);


        builder.setPositiveButton("Eliminar", new DialogClickListener(this, deviceIds, 0));
        builder.setNegativeButton("Cancelar", null);

        builder.create().show();
    }
    /**
     * Procesa la respuesta del servidor (mensaje, lista, peliculas).
     */
    void procesarRespuesta(String message, JSONObject responseObject, String list, String movies, String series, String iv, String iv2) {
        // An absent or unknown message matches no case and falls to default, where it is shown as
        // bad credentials.
        switch (message) {
            case "success_login":
                Toast.makeText(Login.this, "Logueado exitosamente...", Toast.LENGTH_SHORT).show();
                // guardarDatosSesion starts MainActivity and calls finish. finish only schedules
                // the close, so guardarDatosSesion2 still runs and stores the email for the next
                // launch.
                guardarDatosSesion(responseObject, list,movies,series,iv,iv2);
                guardarDatosSesion2();
                break;
            case "dispositivos_superados":
                Toast.makeText(Login.this, "Límite de dispositivos alcanzado. Cargando sesiones activas...", Toast.LENGTH_SHORT).show();
                // Looks up sessions for the email typed in this attempt, and the flow continues
                // asynchronously in Login$4.
                obtenerSesionesActivas(usuario);
                break;

            case "dispositivo_activo":
                Toast.makeText(Login.this, "¡Hola de nuevo!", Toast.LENGTH_SHORT).show();
                guardarDatosSesion(responseObject, list,movies,series,iv,iv2);
                guardarDatosSesion2();
                break;

            case "usuario_vencido":
                Toast.makeText(Login.this, "Cuenta expirada comunicarse con su proveedor...", Toast.LENGTH_SHORT).show();
                // The session is cleared and the user stays on this screen.
                SessionManager.getInstance(Login.this).ClearApply();
                break;
            default:
                Toast.makeText(Login.this, "Usuario o contraseña inválida.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Ejecuta el login llamando al servicio remoto (validarusuario.php).
     */
    public void ejecutarLogin(String correo, String clave, String deviceId, String loginModelo) {
        // Construir FormBody con los parámetros
        FormBody formBody = new FormBody.Builder()
                .add("usuario", correo)
                .add("password", clave)
                .add("id", deviceId)
                .add("modelo", loginModelo)
                .build();

        // Construir la petición
        Request request = new Request.Builder()
                .url("https://api.streamhost.example/apis-protect/validarusuario.php")
                .post(formBody)
                .build();

        // Ejecutar la llamada de forma asíncrona
        client.newCall(request).enqueue(new Login$3(this));
    }

    /**
     * Guardar los datos devueltos por el servidor (list y movies) en SharedPreferences.
     */
    public void guardarDatosSesion(JSONObject responseObject, String list, String movies, String series, String iv, String iv2) {
        // Uses a different preferences file from the login email, which is kept in
        // preferenciasUserLogin. apply writes to disk in the background, while the values are
        // already visible in memory to the same process.
        SharedPreferences objetoPreferencias = getSharedPreferences("preferenciasUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = objetoPreferencias.edit();
        userEditor.putString("Email", usuario);
        userEditor.putString("lista_tv", list);
        userEditor.putString("movies_tv", movies);
        userEditor.putString("series_tv", series);
        userEditor.putString("encrypted_IV", iv);
        userEditor.putString("encrypted_IV2", iv2);
        userEditor.apply();
        SessionManager.getInstance(Login.this).UsuarioLogueado();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        // finish removes Login from the back stack, so going back from MainActivity does not
        // return here.
        finish();
    }

    public void guardarDatosSesion2() {
        SharedPreferences objetoPreferencias = getSharedPreferences("preferenciasUserLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = objetoPreferencias.edit();
        userEditor.putString("correo_login", usuario);
        userEditor.apply();
    }

    /**
     * Solicita al servicio remoto la lista de sesiones activas de un usuario
     * y muestra un diálogo para que el usuario elija qué sesión eliminar.
     *
     * @param correo El correo del usuario.
     */
    public void obtenerSesionesActivas(String correo) {
        // 1. Construimos el FormBody con el parámetro "correo"
        FormBody formBody = new FormBody.Builder()
                .add("correo", correo)
                .build();

        // 2. Construir la Request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.streamhost.example/apis-protect/sesiones_activas_api.php");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();

        // 3. Ejecutar la llamada de forma asíncrona
        client.newCall(request).enqueue(new Login$4(this));
    }

    @SuppressLint({"WrongViewCast", "HardwareIds"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        String reason = IsVpnActiveKt.detectFullReason(this);

        // On detection the activity task is closed, and the setup below is skipped.
        if (reason != null) {
            SecurityLogger.sendLog(this, reason);
            Toast.makeText(this, "Estas intentando hacer algo no permitido, tu cuenta se bloqueara si sigues intentando...", Toast.LENGTH_SHORT).show();
            finishAffinity();
            return;
        }
        // Obtener información del modelo
        model = Build.MANUFACTURER + " " + Build.MODEL;

        deviceID2 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Cliente HTTP
        client = new OkHttpClient();

        // Vincular vistas
        edtUsuario = findViewById(R.id.et_email);
        edtPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        btnMostrarOcultar = findViewById(R.id.iv_password);
        // Listener para mostrar/ocultar password
        btnMostrarOcultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the check, so true means the password is now visible. Both input
                // types keep TYPE_CLASS_TEXT and change only the variation.
                isMostrarSenha = !isMostrarSenha;
                if (isMostrarSenha) {
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    btnMostrarOcultar.setImageResource(R.drawable.pw_ojo);
                } else {
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    btnMostrarOcultar.setImageResource(R.drawable.pw_ocultar);
                }
            }
        });


        // Cargar datos guardados
        RecuperaPrefencias();

        // Listener para el botón Login
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and written to the fields before validation, so even a
                // rejected attempt overwrites the stored usuario and password.
                usuario = edtUsuario.getText().toString().trim();
                password = edtPassword.getText().toString().trim();

                if (usuario.isEmpty()) {
                    edtUsuario.setError(getResources().getString(R.string.email_error));
                    edtUsuario.requestFocus();
                } else if (password.isEmpty()) {
                    edtPassword.setError(getResources().getString(R.string.password_error));
                    edtPassword.requestFocus();
                } else if (password.length() < 4) {
                    edtPassword.setError(getResources().getString(R.string.password_error_less_than));
                    edtPassword.requestFocus();
                } else {
                    // Ejecuta la llamada remota al login
                    ejecutarLogin(usuario, password, deviceID2, model);
                }
            }
        });

        // Mostrar versión de la app
        TextView textViewVersion = findViewById(R.id.textViewVersion);
        try {
            // Reads the versionName of this app. If the lookup fails, the stack trace is printed
            // and the label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            textViewVersion.setText("Version StreamBox " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
