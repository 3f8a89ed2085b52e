/*
 * Gives CategoriasFragment the movie section's pieces: the encrypted URL from the session's movies
 * entry, a MovieFragmentCallback, one MovieAdapter that lives as long as the fragment, and the
 * word used in the error message. The two static handlers take either the parsed answer or the
 * Volley error and update that adapter.
 */
package com.elvoria.tv;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Movies: one MovieAdapter row per category of the account's movie list. */
public class MovieFragment extends CategoriasFragment {
    /**
     * Starts empty so onCreateView can attach it before the list arrives; mostrar later replaces
     * its rows.
     */
    private final MovieAdapter adapter = new MovieAdapter(new ArrayList<>());

    public MovieFragment() {
    }

    public static void handleJsonResponse(MovieFragment fragment, JSONArray response) {
        // A null result means categorias has already handled the failure, so the rows are left as
        // they are.
        List<Category> categorias = fragment.categorias(response);
        if (categorias != null) fragment.mostrar(categorias);
    }

    public static void handleRequestError(MovieFragment fragment, VolleyError error) {
        fragment.mostrarError();
    }

    @Override
    String listaCifrada(SessionManager session) {
        return session.moviesusuario();
    }

    @Override
    Response.Listener callback() {
        return new MovieFragmentCallback(this);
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
        return "películas";
    }
}
