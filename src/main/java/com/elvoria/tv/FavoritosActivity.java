/*
 * Shows saved favorite channels in a grid and rebuilds the list from SharedPreferences each time
 * the screen is shown. onCreate sets up the back button, the grid and the adapter, then loads the
 * list. onResume loads it again, so on first start the list is read twice. The adapter must exist
 * before cargarFavoritos runs, because loading only hands the result to it.
 */
package com.elvoria.tv;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class FavoritosActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    private FavoritosAdapter adapter;

    /**
     * Load and apply favorite channels to the adapter
     */
    private final void cargarFavoritos() {
        List<Channel> favoritos = obtenerFavoritos();

        adapter.setChannels(favoritos);
    }

    private static final void onCreate$lambda$0(FavoritosActivity this$0, View it) {
        this$0.onBackPressed();
    }

    /**
     * Public static forwarder to the back-press lambda, so another class in the package can
     * trigger it.
     */
    public static void onBackClick(FavoritosActivity this$0, View it) {
        onCreate$lambda$0(this$0, it);
    }

    private final List<Channel> obtenerFavoritos() {
        // Returned for a missing key, a JSON null or any parse failure, so callers always get a
        // list and never null.
        List EMPTY = Collections.emptyList();
        SharedPreferences prefs = getSharedPreferences("favoritos", MODE_PRIVATE);
        String json = prefs.getString("lista", null);
        Gson gson = new Gson();
        Type type = new FavoritosActivity$obtenerFavoritos$type$1().getType();
        try {
            // A missing key leaves json null, for which Gson returns null, and that leads to
            // EMPTY. Malformed JSON throws and is caught below.
            List list = (List) gson.fromJson(json, type);
            return (list == null) ? EMPTY : list;
        } catch (Exception e) {
            return EMPTY;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);



        ImageView btnBack = findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new ClickDispatcher(1, this));


        recyclerView = findViewById(R.id.recyclerFavoritos);

        // Columnas del grid: 8 en horizontal, 4 en vertical
        int columnCount = 4;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 8;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));

        adapter = new FavoritosAdapter();

        recyclerView.setAdapter(adapter);

        cargarFavoritos();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recargar favoritos cuando se vuelve a la actividad
        cargarFavoritos();
    }
}
