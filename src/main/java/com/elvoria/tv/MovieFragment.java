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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elvoria.tv.Utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Movies: one MovieAdapter row per category of the account's movie list. */
public class MovieFragment extends Fragment {
    private final MovieAdapter adapter = new MovieAdapter(new ArrayList<>());

    public MovieFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_recyclerview_tv, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.MainRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshContent();
        return view;
    }

    /** Decrypts the stored list URL and requests the list again; an empty URL is an error. */
    public void refreshContent() {
        String url = CryptoUtils.decryptAES2(requireContext(), SessionManager.getInstance(requireContext()).moviesusuario());
        if (url.isEmpty()) {
            handleRequestError(this, new VolleyError("URL no encontrada en preferencias"));
            return;
        }
        MovieFragmentCallback callback = new MovieFragmentCallback(this);
        Volley.newRequestQueue(requireContext()).add(new JsonArrayRequest(Request.Method.GET, url, null, callback, callback));
    }

    public static void handleJsonResponse(MovieFragment fragment, JSONArray response) {
        List<Category> categorias;
        try {
            categorias = new Gson().fromJson(response.toString(), new TypeToken<List<Category>>() {}.getType());
        } catch (JsonParseException e) {
            handleRequestError(fragment, new VolleyError(e));
            return;
        }
        fragment.adapter.setData(categorias);
    }

    public static void handleRequestError(MovieFragment fragment, VolleyError error) {
        // The answer can arrive after the user moved to another section.
        if (!fragment.isAdded()) return;
        fragment.adapter.setData(new ArrayList<>());
        Toast.makeText(fragment.requireContext(), "No se pudo cargar la lista de películas", Toast.LENGTH_SHORT).show();
    }
}
