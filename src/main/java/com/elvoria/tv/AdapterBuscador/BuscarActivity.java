/*
 * Shows a searchable grid of channels loaded from one of the user's stored lists. onCreate
 * requires a saved email and a device id, then picks the movies, series or tv list from the "tipo"
 * extra, decrypts its URL and fetches it with Volley. The JSON array of categories is flattened
 * into listaCanales (the full set), and listaFiltrada, the list the adapter displays, is rebuilt
 * from it on every keystroke. BuscarCallbacks routes both the network response and item clicks
 * back through static helpers into this activity. Tapping an item opens an episode popup when it
 * has a temporada, otherwise it launches PlayerActivity, behind a PIN dialog when prot is "1".
 */
package com.elvoria.tv.AdapterBuscador;

import com.android.volley.VolleyError;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvoria.tv.Category;
import com.elvoria.tv.Channel;
import com.elvoria.tv.EpisodeAdapter;
import com.elvoria.tv.PlayerActivity;
import com.elvoria.tv.R;
import com.elvoria.tv.SessionManager;
import com.elvoria.tv.Utils.CryptoUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;

public class BuscarActivity extends AppCompatActivity  {
    private BuscarAdapter buscarAdapter;
    private EditText etBusqueda;
    private ImageView btnBack;
    private RecyclerView recyclerResultados;
    /**
     * Full, unfiltered channel set from the last parsed response; only parseListaResponse writes
     * it, and filtering only reads it.
     */
    private List<Channel> listaCanales = new ArrayList<>();
    /**
     * This same list object is handed to BuscarAdapter, so it must be changed in place with clear
     * and add and never reassigned, or the grid would keep showing the old list.
     */
    private List<Channel> listaFiltrada = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        etBusqueda = findViewById(R.id.et_busqueda);
        btnBack = findViewById(R.id.btn_back);
        recyclerResultados = findViewById(R.id.recycler_resultados);
        int currentOrientation = getResources().getConfiguration().orientation;
        // The column count is chosen once, from the orientation at creation time;
        // onConfigurationChanged applies its own counts later.
        int spanCount = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 8 : 4; // 8 columnas en horizontal
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerResultados.setLayoutManager(gridLayoutManager);

        buscarAdapter = new BuscarAdapter(listaFiltrada);
        recyclerResultados.setAdapter(buscarAdapter);
// Verificación de usuario logueado
        SharedPreferences prefs = getSharedPreferences("preferenciasUser", MODE_PRIVATE);
        String emailUser = prefs.getString("Email", "");
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // If either value is empty the activity closes before any listener or request is set up,
        // so no list is ever loaded.
        if (emailUser.isEmpty() || deviceId.isEmpty()) {
            Toast.makeText(this, "Usuario no valido no se puede mostrar el contenido...", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // One BuscarCallbacks wrapping this activity handles grid taps; cargarLista creates
        // another for the network response.
        buscarAdapter.setOnCanalClickListener(new BuscarCallbacks(this));

        // Boton para regresar
        btnBack.setOnClickListener(v -> handleBackClick(this, v));

        // Filtrar conforme el usuario escribe
        etBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-runs the filter over the whole list at once, with no delay
                // between keystrokes.
                filtrarResultados(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Cargar datos desde la URL guardada en preferencias
        String lista = getIntent().getStringExtra("tipo");
        if (lista == null) lista = "tv"; // Valor por defecto
        String selectedLista;
        SessionManager sessionManager = SessionManager.getInstance(this);

        // Only "movies" and "series" are matched; any other "tipo" value falls through to the tv
        // list.
        switch (lista) {
            case "movies":
                selectedLista = sessionManager.moviesusuario();
                break;
            case "series":
                selectedLista = sessionManager.seriesusuario();
                break;
            default: // "tv"
                selectedLista = sessionManager.listusuario();
                break;
        }

        // When the chosen list is null or empty nothing is requested and the grid stays empty,
        // with no message shown.
        if (selectedLista != null && !selectedLista.isEmpty()) {
            // La URL de la lista seleccionada está encriptada, la guardo en una variable temporal
            String encryptedUrl1 = selectedLista;

            // Desencripto la URL y la guardo en otra variable temporal
            String decryptedUrl = CryptoUtils.decryptAES2(this, encryptedUrl1);

            // Verifico si la URL desencriptada no está vacía
            if (!decryptedUrl.isEmpty()) {
                cargarLista(decryptedUrl);
            } else {
                // Si no se pudo desencriptar correctamente
                Toast.makeText(this, "URL no encontrada en preferencias", Toast.LENGTH_SHORT).show();
            }
        }

    }



    /**
     * Sends a GET with only a custom User-Agent header. A successful response arrives in
     * BuscarCallbacks.onResponse and is passed to parseListaResponse.
     */
    private void cargarLista(String listaUrl) {
        // The success listener is a raw Response.Listener, so BuscarCallbacks receives the array
        // as Object and casts it back.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, listaUrl, null,
               new BuscarCallbacks(this),
               BuscarActivity::handleCargaError){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "StreamBox/1.0");
                return headers;
            }
        };
        // A new request queue is created on each call rather than shared.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * These static helpers are the entry points used by the method reference above and by
     * BuscarCallbacks; each one only forwards to the private method of the given instance.
     */
    public static void handleCargaError(VolleyError error) {
        logCargaError(error);
    }

    public static void handleListaResponse(BuscarActivity outerInstance, JSONArray response) {
        outerInstance.parseListaResponse(response);
    }

    public static void handleChannelSelected(BuscarActivity outerInstance, Channel channel) {
        outerInstance.selectChannel(channel);
    }

    public static void handleBackClick(BuscarActivity outerInstance, View view) {
        outerInstance.goBack(view);
    }

    /**
     * A failed load is only logged; the grid keeps whatever it showed before and the user sees no
     * message.
     */
    private static void logCargaError(VolleyError error) {
        Log.e("BuscarActivity", "Error al cargar datos: " + error.getMessage(), error);
    }

    /**
     * The array is serialized back to text and parsed by Gson as a list of Category, and each
     * category's channels are appended in order. For example, categories with 3 and 5 channels
     * give 8 entries. Any exception is caught and logged, and the displayed list is only replaced
     * once the whole loop has finished.
     */
    private void parseListaResponse(JSONArray response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Category>>() {}.getType();

            List<Category> categorias = gson.fromJson(response.toString(), type);

            // Limpio la lista antes de llenarla con los nuevos datos
            listaCanales.clear();

            for (Category categoria : categorias) {
                listaCanales.addAll(categoria.getLista());
            }

            // Actualizar la lista filtrada
            listaFiltrada.clear();
            // After a reload the grid shows every channel, whatever text is currently in the
            // search box.
            listaFiltrada.addAll(listaCanales);
            buscarAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("BuscarActivity", "Error al parsear datos: " + e.getMessage(), e);
        }
    }

    /**
     * Case-insensitive substring match on the channel name, lowercased with the default locale.
     * For example, the query "News" becomes "news" and matches "CNN News 24" but not "Noticias".
     * An empty query copies the whole list, null entries included; a non-empty query skips null
     * channels and null names.
     */
    private void filtrarResultados(String query) {

        listaFiltrada.clear();
        if (query.isEmpty()) {
            listaFiltrada.addAll(listaCanales); // Muestra todos los canales si no hay búsqueda
        } else {
            query = query.toLowerCase();
            for (Channel channel : listaCanales) {
                if (channel != null && channel.getName() != null && channel.getName().toLowerCase().contains(query)) {
                    listaFiltrada.add(channel);
                }
            }
        }
        buscarAdapter.notifyDataSetChanged();
    }

    private void selectChannel(Channel channel) {
        // A non-empty temporada marks the item as a series.
        if (channel.getTemporada() != null && !channel.getTemporada().isEmpty()) {
            // es serie -> Mostrar popup con episodios
            showEpisodePopup(channel);
        } else {
            // no es serie repuducir el canal
            abrirPlayer(channel);
        }
    }

    /**
     * A new popup is built on each call; being focusable and outside-touchable, a tap outside it
     * dismisses it. Episode rows are handled entirely by EpisodeAdapter.
     */
    private void showEpisodePopup(Channel channel) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_popup_series, null);

        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        TextView seriesTitle = popupView.findViewById(R.id.seriesTitleTextView);
        seriesTitle.setText(channel.getName());

        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        EpisodeAdapter adapter = new EpisodeAdapter(channel.getTemporada());
        recyclerView.setAdapter(adapter);

        TextView btnCancelar = popupView.findViewById(R.id.calcelar_series);
        btnCancelar.setOnClickListener(v -> popupWindow.dismiss());

        // The results grid only serves as the anchor view that supplies the window; the popup is
        // centred on screen.
        popupWindow.showAtLocation(recyclerResultados, Gravity.CENTER, 0, 0);
    }

    /**
     * Each stream field is copied into an extra under the key PlayerActivity reads, so renaming a
     * key here breaks playback settings there.
     */
    private void abrirPlayer(Channel channel) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("url", channel.getUri());
        intent.putExtra("drm_licence_uri", channel.getDrm_license_url());
        intent.putExtra("drm_scheme", channel.getDrm_scheme());
        intent.putExtra("titulo", channel.getName());
        intent.putExtra("prot", channel.getProt());
        intent.putExtra("cookie", channel.getCookie());
        intent.putExtra("agente", channel.getAgente());
        intent.putExtra("headers", channel.getHeaders());
        intent.putExtra("check", channel.getCheck());
        intent.putExtra("cdn_url", channel.getCdn_url());
        intent.putExtra("device_uuid", channel.getDevice_uuid());
        intent.putExtra("token_now", channel.getToken_now());

        // Calling equals on the literal avoids a null check: a null prot, like any value other
        // than "1", starts the player directly.
        if ("1".equals(channel.getProt())) {
            mostrarDialogoPIN(this,intent);
        } else {
            startActivity(intent);
        }
    }

    private void goBack(View view) {
        onBackPressed(); // Esto cierra la actividad actual y regresa a la anterior
    }

    /**
     * Static and Context-based so it can be used outside this activity. The intent is started only
     * after a 4-digit entry equal to the parental_pin string resource. A wrong PIN shows a toast,
     * shakes the field and clears it, while the dialog stays open. Any other length only shows a
     * prompt and keeps the input. For example, "123" gets the prompt, and a mismatched "1234" gets
     * the shake.
     */
    public static void mostrarDialogoPIN(Context context, Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the dialog layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        EditText inputPin = view.findViewById(R.id.idEnterCode);
        Button btnAceptar = view.findViewById(R.id.btnAceptar);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);

        btnCancelar.setOnClickListener(v -> dialog.dismiss());

        btnAceptar.setOnClickListener(v -> {
            String pin = inputPin.getText().toString();

            if (pin.length() == 4) {
                if (pin.equals(context.getString(R.string.parental_pin))) {
                    dialog.dismiss();

                    context.startActivity(intent); // <-- Lanzar la actividad
                } else {
                    Toast.makeText(context, "Pin ingresado incorrecto.", Toast.LENGTH_SHORT).show();
                    Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                    inputPin.startAnimation(shakeAnim);
                    inputPin.setText("");
                }
            } else {
                Toast.makeText(context, "Ingrese un PIN de 4 dígitos", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
        // Set after show; it still applies to the dialog that is already showing.
        dialog.setCancelable(true);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int spanCount = (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) ? 7 : 3;

        // The cast holds because onCreate installed a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerResultados.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
        }
    }



}
