package com.elvoria.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elvoria.tv.Utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * What the TV, movie and series sections share: one row per category of a list whose URL the
 * account keeps encrypted, fetched with the section's own callback.
 */
abstract class CategoriasFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_recyclerview_tv, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.MainRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // adapter() must hand out the same instance every time, because mostrar fills that
        // instance and a fresh adapter here would leave the rows on screen empty.
        recyclerView.setAdapter(adapter());
        // Runs after the adapter is set, so an answer always has rows to fill. A list is fetched
        // again each time the view is created.
        refreshContent();
        return view;
    }

    /** Decrypts the stored list URL and requests the list again; an empty URL is an error. */
    public void refreshContent() {
        String url = CryptoUtils.decryptAES2(requireContext(), listaCifrada(SessionManager.getInstance(requireContext())));
        if (url.isEmpty()) {
            mostrarError();
            return;
        }
        // One object serves as both listeners, so callback() must also implement
        // Response.ErrorListener. Otherwise the cast throws before any request is queued.
        Response.Listener callback = callback();
        Volley.newRequestQueue(requireContext()).add(new JsonArrayRequest(Request.Method.GET, url, null, callback, (Response.ErrorListener) callback));
    }

    /** The list's categories, or null after showing the error when Gson cannot read them. */
    List<Category> categorias(JSONArray response) {
        try {
            // An empty array gives an empty list: no rows and no error message.
            return new Gson().fromJson(response.toString(), new TypeToken<List<Category>>() {}.getType());
        } catch (JsonParseException e) {
            mostrarError();
            return null;
        }
    }

    /** Empties the rows and says so; skipped when the answer comes after the user left the section. */
    void mostrarError() {
        // requireContext below throws once the fragment is detached, so this check must stay
        // first.
        if (!isAdded()) return;
        mostrar(new ArrayList<>());
        Toast.makeText(requireContext(), "No se pudo cargar la lista de " + contenido(), Toast.LENGTH_SHORT).show();
    }

    /** The encrypted list URL this section shows. */
    abstract String listaCifrada(SessionManager session);

    /** The section's own *FragmentCallback, both the listener and the error listener. */
    abstract Response.Listener callback();

    abstract RecyclerView.Adapter<?> adapter();

    /**
     * Replaces the rows; mostrarError calls it with an empty list.
     */
    abstract void mostrar(List<Category> categorias);

    /** What the list holds, for the error message. */
    abstract String contenido();
}
