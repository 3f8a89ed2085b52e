/*
 * Base activity that checks, while it is resumed, that the stored user's account and this device
 * are still valid on a server. On resume it reads the email and ANDROID_ID, runs both checks at
 * once, then repeats the device check every 25 minutes and the date check every hour until pause.
 * Each check posts a form with OkHttp on a background thread, parses the first element of a JSON
 * array and hands the result back to the UI thread through small Runnable classes. The outcome can
 * save account data, show an "active" toast once, lock the screen with an overlay, or clear the
 * session and go to Login.
 */
package com.elvoria.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class Verificaciones extends AppCompatActivity {

    /**
     * 25 * 60 * 1000 = 1,500,000 ms; the hourly value below works out to 3,600,000 ms.
     */
    private static final long INTERVALO_VERIF_DEVICE = 25 * 60 * 1000;  // 25 min
    private static final long INTERVALO_VERIF_FECHA = 60 * 60 * 1000;   // 1hora  en milisegundos

    /**
     * Filled by verificarSesion on each resume and read by the background requests as form values.
     */
    private String usuario, deviceID;
    /**
     * The two validity flags together gate the "account active" toast; yaNotificado keeps it from
     * repeating until a failed or unknown device reply resets it.
     */
    private boolean cuentaNoExpirada = false;
    private boolean dispositivoActivo = false;
    private boolean yaNotificado = false;

    // ─── Handlers separados ────────────────────────────────────────────────────
    private final Handler handlerDevice = new Handler();
    /**
     * Handlers built without a looper use the thread that creates the activity, normally the main
     * thread, so the runnables run there and spawn their own network threads.
     */
    private final Handler handlerFecha = new Handler();

    // ─── Runnables ─────────────────────────────────────────────────────────────
    private final Runnable runnableDevice = new Runnable() {
        @Override
        public void run() {
            verificarDispositivo();
            // Re-posting itself after each run is what makes the check periodic; removeCallbacks
            // in onPause breaks the chain.
            handlerDevice.postDelayed(this, INTERVALO_VERIF_DEVICE);
        }
    };

    private final Runnable runnableFecha = new Runnable() {
        @Override
        public void run() {
            verificarFecha();
            handlerFecha.postDelayed(this, INTERVALO_VERIF_FECHA);
        }
    };


    // ─── Ciclo de vida ──────────────────────────────────────────────────

    @Override
    public void onResume() {
        super.onResume();
        // The immediate checks run first; the periodic ones are only scheduled after a full
        // interval, so the next device check comes 25 minutes after resume.
        verificarSesion();
        iniciarVerificacionesPeriodicas();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without removing the pending runnables, each later onResume would post another chain and
        // the checks would multiply.
        detenerVerificacionesPeriodicas();
    }


    // ─── Limpieza ───────────────────────────────────────────────────────────

    private void detenerVerificacionesPeriodicas() {
        handlerDevice.removeCallbacks(runnableDevice);
        handlerFecha.removeCallbacks(runnableFecha);
    }


    // ─── Lógica principal ───────────────────────────────────────────────────

    @SuppressLint("HardwareIds")
    private void verificarSesion() {
        // An empty stored email or ANDROID_ID sends the user to Login instead of checking, since
        // the server requests need both values.
        SharedPreferences preferences = getSharedPreferences("preferenciasUser", android.content.Context.MODE_PRIVATE);
        usuario = preferences.getString("Email", "");
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (!usuario.isEmpty() && !deviceID.isEmpty()) {
            verificarDispositivo();
            verificarFecha();
        } else {
            Toast.makeText(this, "No se encontraron datos de usuario y dispositivo. Inicia sesión nuevamente.", Toast.LENGTH_SHORT).show();
            irAlLogin();
        }
    }

    /**
     * Arranca las verificaciones recurrentes cada X tiempo.
     */
    private void iniciarVerificacionesPeriodicas() {
        handlerDevice.postDelayed(runnableDevice, INTERVALO_VERIF_DEVICE);
        handlerFecha.postDelayed(runnableFecha, INTERVALO_VERIF_FECHA);
    }

    /**
     * Se llama desde ambos callbacks.  Solo cuando cuenta y dispositivo OK,
     * muestra el aviso de cuenta activa en el hilo principal.
     */
    private void intentarNotificarSiListo() {
        // Both callbacks can finish in either order, so whichever sets its flag last triggers the
        // toast; the flag is set before posting so a second caller cannot post it again.
        if (cuentaNoExpirada && dispositivoActivo && !yaNotificado) {
            yaNotificado = true;
            runOnUiThread(new VerificacionesRunnable2(this, 1));
        }
    }

    /**
     * Crea y añade sobre toda la ventana una capa que
     * intercepta todos los eventos de toque, motion y key,
     * mostrando el mensaje dado y bloqueando la navegación.
     */
    void showBlockOverlay(String mensaje) {
        // 1) Creo el contenedor a pantalla completa que robará el foco y consumirá eventos
        FrameLayout overlay = new FrameLayout(this);

        overlay.setBackgroundColor(Color.parseColor("#CC000000"));      // Fondo negro 80%

        // Making the overlay clickable and focusable lets it take focus from the views underneath,
        // so D-pad and key events reach its listeners instead.
        overlay.setClickable(true);
        overlay.setFocusable(true);
        overlay.setFocusableInTouchMode(true);
        overlay.requestFocus();
        overlay.requestFocusFromTouch();


        // Each listener returns true, marking every touch, generic motion and key event as
        // consumed so nothing passes through to the activity.
        overlay.setOnTouchListener(Verificaciones::consumeTouchEvent);
        overlay.setOnGenericMotionListener(Verificaciones::consumeGenericMotion);
        overlay.setOnKeyListener(Verificaciones::consumeKeyEvent);

        // 3) Creo el TextView con el mensaje y lo centro dentro del overlay
        TextView tvMensaje = new TextView(this);
        tvMensaje.setText(mensaje);                 // Texto recibido
        tvMensaje.setTextColor(Color.WHITE);   // Color blanco
        tvMensaje.setTextSize(20);             // Tamaño
        tvMensaje.setGravity(Gravity.CENTER);  // Centrar en la ventana
        tvMensaje.setPadding(50, 50, 50, 50);  // Margen interno

        overlay.addView(tvMensaje, new FrameLayout.LayoutParams(        // Añado el TextView al overlay ocupando todo
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );


        // addContentView adds the overlay after the existing content, so it is drawn over it and
        // receives touches first.
        getWindow().addContentView(overlay, new FrameLayout.LayoutParams(      // Agrego el overlay a la ventana de la activity; queda sobre el resto de las vistas
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );

        // Focus is requested again 100 ms later, after the overlay has been laid out, since a view
        // that is not yet attached may not keep the earlier request.
        overlay.postDelayed(() -> {
            requestLayoutFocus(overlay);
        }, 100);

        //  mantiene el foco en el overlay para consumir el dpad
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> refocusOnFocusChange(overlay, oldFocus, newFocus));
    }

    static void refocusOnFocusChange(FrameLayout overlay, View oldFocus, View newFocus) {
            // Any focus move to another view is answered by pulling focus back, so a key press can
            // never leave the overlay focused on something else.
            if (newFocus != null && newFocus != overlay) {
                overlay.requestFocus(); // Forzar foco al overlay si algo intenta tomarlo
            }


    }

    static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    static boolean consumeGenericMotion(View v, MotionEvent event) {
        return true;
    }

    static boolean consumeKeyEvent(View v, int keyCode, KeyEvent event) {
        return true;
    }

    static void requestLayoutFocus(FrameLayout overlay) {
        overlay.requestFocus();
    }


    /**
     * Blocking call that must run off the main thread, since execute waits for the server reply.
     * The reply is expected to be a JSON array whose first object carries msg; a missing msg
     * becomes an empty string and falls to the unknown-reply branch of handleDeviceResponse. An
     * empty array or bad JSON, an unsuccessful status or empty body, and an IOException each post
     * a different VerificacionesRunnable2 code back to the UI thread.
     */
    void runDeviceCheck() {
        try {
            OkHttpClient client = new OkHttpClient();
            String url = "https://api.streambox.example/apis-protect/verificar_device.php";
            RequestBody formBody = new FormBody.Builder()
                    .add("usuario", usuario)
                    .add("android_id", deviceID)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String responseData = response.body().string();

                try {
                    JSONArray jsonArray = new JSONArray(responseData);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String mensaje = jsonObject.optString("msg", "");

                    // VerificacionesRunnable with code 1 takes its default branch and calls
                    // handleDeviceResponse with this message on the UI thread.
                    runOnUiThread(new VerificacionesRunnable(this, mensaje, 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new VerificacionesRunnable2(this,7));
                }
            } else {
                runOnUiThread(new VerificacionesRunnable2(this,8));
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new VerificacionesRunnable2(this,0));
        }
    }

    /**
     * Only the exact strings "dispositivo_desactivado" and "dispositivo_activo" are recognized;
     * anything else, including an empty message, clears the device flag and resets the notice.
     */
    void handleDeviceResponse(String msg) {
        switch (msg) {
            case "dispositivo_desactivado":
                Toast.makeText(this, "Se cerró la sesión desde otro dispositivo.", Toast.LENGTH_LONG).show();
                // The session is cleared before navigating, so Login starts without the stored
                // user data.
                CerraSession();
                irAlLogin();
                dispositivoActivo = false;
                yaNotificado = false;
                break;
            case "dispositivo_activo":
                dispositivoActivo = true;
                intentarNotificarSiListo();
                break;
            default:
                Toast.makeText(this, "Respuesta desconocida del servidor", Toast.LENGTH_SHORT).show();
                dispositivoActivo = false;
                yaNotificado = false;
                break;
        }
    }

    void showDeviceConnectionError() {
        Toast.makeText(this, "Error de conexión al verificar dispositivo", Toast.LENGTH_SHORT).show();
        dispositivoActivo = false;
        yaNotificado = false;
    }

    /**
     * Same pattern as runDeviceCheck, but sends only the email and reads seven fields from the
     * first array element, each defaulting to an empty string when absent. Catching Exception
     * rather than IOException means any failure in the request, not only network errors, ends in
     * the code-6 error path.
     */
    void runFechaCheck() {
        try {
            OkHttpClient client = new OkHttpClient();
            String url = "https://api.streambox.example/apis-protect/fecha.php";
            RequestBody formBody = new FormBody.Builder()
                    .add("gmail", usuario)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();


            Response response = client.newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                String responseData = response.body().string();

                try {
                    JSONArray jsonArray = new JSONArray(responseData);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String status     = jsonObject.optString("status",  "");
                    String restan     = jsonObject.optString("restan",  "");
                    String plan       = jsonObject.optString("plan",    "");
                    String expira     = jsonObject.optString("expira",  "");
                    String list       = jsonObject.optString("list",    "");
                    String movies     = jsonObject.optString("movies",  "");
                    String series     = jsonObject.optString("series",  "");

                    runOnUiThread(new TaskRunnable(this,status, restan, plan, expira, list, movies, series));
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new VerificacionesRunnable2(this,4));
                }
            } else {
                runOnUiThread(new VerificacionesRunnable2(this,5));
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new VerificacionesRunnable2(this,6));
        }
    }

    /**
     * Status is compared case-insensitively; any value other than "expirado" or "bloqueado",
     * including an empty one, is treated as a valid account, so its data is saved and the account
     * flag is set.
     */
    void handleFechaResponse(String status, String restan, String plan,String expira, String list, String movies, String series) {
        if (status.equalsIgnoreCase("expirado")) {
            Toast.makeText(this, "!Tu cuenta ha expirado. Por favor, contactese con su proveedor¡", Toast.LENGTH_LONG).show();

            CerraSessionFechaExpirada();

        } else if (status.equalsIgnoreCase("bloqueado")) {
            // The lock is shown through bloquearApp, which posts VerificacionesRunnable with code
            // 0 so showBlockOverlay runs on the UI thread.
            bloquearApp("🚫 Tu cuenta ha sido bloqueada.\nContacta a tu proveedor para más información.");
        } else {
            guardarDatos(restan, plan,expira, list, movies, series);
            cuentaNoExpirada = true;
            intentarNotificarSiListo();
        }
    }

    void showFechaConnectionError() {
        Toast.makeText(this, "Error de conexión", Toast.LENGTH_SHORT).show();
    }


    // ─── Utilidades ─────────────────────────────────────────────────────────

    public void CerraSession() {
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        sessionManager.limpiarSesion();
    }

    /**
     * The device removal request is queued asynchronously and the session is cleared and Login
     * started without waiting for its reply.
     */
    public void CerraSessionFechaExpirada() {
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        String emailUsuario = sessionManager.obtenerEmailUsuario();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Elimino el dispositivo en el servidor
        String url = "https://api.streambox.example/apis-protect/eliminar_dispositivo.php";
        eliminar_dispositivo(url, emailUsuario, deviceId);


        sessionManager.limpiarSesion();

        Intent intent = new Intent(this, Login.class);
        // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back from Login
        // cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void irAlLogin() {
        Intent intent = new Intent(this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * The anonymous StringRequest overrides getParams so Volley sends usuario and id_dispositivo
     * as a form body with the POST, plus a fixed User-Agent header; success and failure are only
     * logged.
     */
    private void eliminar_dispositivo(String url,String usuario, String id_dispositivo) {
        StringRequest stringRequest =new StringRequest(com.android.volley.Request.Method.POST, url,

                response -> {logUserRemoved(response);},
                Verificaciones::logRemoveError) {


            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("usuario", usuario);
                params.put("id_dispositivo", id_dispositivo);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "okhttp/4.12.0");
                return headers;
            }
        };

        Volley.newRequestQueue(this).add(stringRequest);
    }

    private static void logUserRemoved(String response) {
        Log.d("Usuario eliminado", response);
    }

    private static void logRemoveError(VolleyError error) {
        Log.d("Error", error.toString());
    }


    /**
     * Both checks run on a fresh thread each time, so an overlapping periodic run and resume run
     * can be in flight together.
     */
    private void verificarDispositivo() { new Thread(new VerificacionesRunnable2(this,3)).start();  }

    private void verificarFecha() { new Thread(new VerificacionesRunnable2(this,2)).start(); }



    /**
     * apply() writes the values in the background; they are stored as the raw strings from the
     * server, including days left as text.
     */
    private void guardarDatos(String restan, String plan, String expira,String list, String movies, String series) {
        SharedPreferences preferencias = getSharedPreferences("preferenciasUser", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("dias_restantes", restan);
        editor.putString("plan", plan);
        editor.putString("expiracion_cuenta", expira);
        editor.putString("lista_tv", list);
        editor.putString("movies_tv", movies);
        editor.putString("series_tv", series);
        editor.apply();

        actualizarUI(restan);
        verificarAvisoExpiracion(restan);
    }

    /**
     * Warns only for 0 to 3 days: "2" shows "2 día(s)", "5" and "-1" show nothing, and a
     * non-numeric value such as "" throws NumberFormatException, which is caught and printed.
     */
    private void verificarAvisoExpiracion(String dias) {
        try {
            int restantesDias = Integer.parseInt(dias);
            if (restantesDias <= 3 && restantesDias >= 0) {
                runOnUiThread(() -> {
                    Toast.makeText(this,
                                    "⚠ Tu cuenta esta proxima a expirar en " + restantesDias + " día(s). Contacta a tu proveedor.",
                                    Toast.LENGTH_LONG)
                            .show();
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires that the subclass's current layout contains a TextView with id tvDias; the value is
     * shown as received, e.g. "12" becomes "12 dias".
     */
    private void actualizarUI(String dias) {
        TextView tvDiasFaltantes = findViewById(R.id.tvDias);
        tvDiasFaltantes.setText(dias + " dias");
    }

    private void bloquearApp(String mensaje) { runOnUiThread(new VerificacionesRunnable(this, mensaje, 0)); }


    //  m,etodos para los toast de manera asincrona

    void showFechaParseError() {
        Toast.makeText(this, "Error al parsear respuesta del servidor", Toast.LENGTH_SHORT).show();
    }

    void showFechaError() {
        Toast.makeText(this, "Error al verificar la fecha", Toast.LENGTH_SHORT).show();
    }

    void showDeviceError() {
        Toast.makeText(this, "Error al verificar dispositivo", Toast.LENGTH_SHORT).show();
        // Clearing both flags means a later successful device reply can show the active-account
        // toast again.
        dispositivoActivo = false;
        yaNotificado = false;
    }

    void showDeviceParseError() {
        Toast.makeText(this, "Error al parsear respuesta del servidor", Toast.LENGTH_SHORT).show();
    }

    void showAccountActive() { Toast.makeText(this, "Tu cuenta está activa", Toast.LENGTH_SHORT).show(); }





}
