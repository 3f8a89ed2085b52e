/*
 * Gives CategoriasFragment the series section's pieces: the encrypted URL from the session's
 * series entry, a SerieFragmentCallback, one SerieAdapter kept for the fragment's life, and the
 * word used in the error message. The two static handlers receive either the parsed answer or the
 * Volley error and either fill that adapter or show the error through the shared base code.
 */
package com.elvoria.tv;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Series: one SerieAdapter row per category of the account's series list; a series opens its episodes. */
public class SerieFragment extends CategoriasFragment {
    /**
     * Created empty so it can be set on the RecyclerView before any answer comes; each answer
     * replaces its data.
     */
    private final SerieAdapter adapter = new SerieAdapter(new ArrayList<>());

    public SerieFragment() {
    }

    public static void onSeriesResponse(SerieFragment fragment, JSONArray response) {
        // Null means Gson could not read the answer and mostrarError has already run.
        List<Category> categorias = fragment.categorias(response);
        if (categorias != null) fragment.mostrar(categorias);
    }

    public static void onSeriesError(SerieFragment fragment, VolleyError error) {
        fragment.mostrarError();
    }

    @Override
    String listaCifrada(SessionManager session) {
        return session.seriesusuario();
    }

    @Override
    Response.Listener callback() {
        return new SerieFragmentCallback(this);
    }

    @Override
    RecyclerView.Adapter<?> adapter() {
        return adapter;
    }

    @Override
    void mostrar(List<Category> categorias) {
        adapter.setData(categorias);
    }

    @Override
    String contenido() {
        return "series";
    }
}
