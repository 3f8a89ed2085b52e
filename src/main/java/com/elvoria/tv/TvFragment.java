package com.elvoria.tv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.elvoria.tv.Utils.CryptoUtils;
import com.elvoria.tv.Utils.SliderViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Live TV: one row per category of the account's channel list, each a horizontal ChannelAdapter.
 * The loaded channels also feed the activity's SliderViewModel (the phone layout's ads).
 */
public class TvFragment extends Fragment {
    private final CategoriaAdapter adapter = new CategoriaAdapter();

    public TvFragment() {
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
        String url = CryptoUtils.decryptAES2(requireContext(), SessionManager.getInstance(requireContext()).listusuario());
        if (url.isEmpty()) {
            onTvError(this, new VolleyError("URL no encontrada en preferencias"));
            return;
        }
        TvFragmentCallback callback = new TvFragmentCallback(this);
        Volley.newRequestQueue(requireContext()).add(new JsonArrayRequest(Request.Method.GET, url, null, callback, callback));
    }

    public static void onTvResponse(TvFragment fragment, JSONArray response) {
        // The answer can arrive after the user moved to another section.
        if (!fragment.isAdded()) return;
        List<Category> categorias;
        try {
            categorias = new Gson().fromJson(response.toString(), new TypeToken<List<Category>>() {}.getType());
        } catch (JsonParseException e) {
            onTvError(fragment, new VolleyError(e));
            return;
        }
        fragment.adapter.setData(categorias);

        List<Channel> canales = new ArrayList<>();
        for (Category categoria : categorias) {
            canales.addAll(categoria.getLista());
        }
        new ViewModelProvider(fragment.requireActivity()).get(SliderViewModel.class).setSliderData(canales);
    }

    public static void onTvError(TvFragment fragment, VolleyError error) {
        // The answer can arrive after the user moved to another section.
        if (!fragment.isAdded()) return;
        fragment.adapter.setData(new ArrayList<>());
        Toast.makeText(fragment.requireContext(), "No se pudo cargar la lista de canales", Toast.LENGTH_SHORT).show();
    }

    /** Rows of item_categoria: the category's name over its channels. */
    private static final class CategoriaAdapter extends RecyclerView.Adapter<CategoriaAdapter.CategoriaViewHolder> {
        private List<Category> categorias = new ArrayList<>();

        void setData(List<Category> categorias) {
            this.categorias = categorias;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return categorias.size();
        }

        @Override
        public CategoriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoriaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoria, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoriaViewHolder holder, int position) {
            Category categoria = categorias.get(position);
            holder.titulo.setText(categoria.getName());
            holder.canales.setChannels(categoria.getLista());
        }

        static final class CategoriaViewHolder extends RecyclerView.ViewHolder {
            final TextView titulo;
            final ChannelAdapter canales = new ChannelAdapter();

            CategoriaViewHolder(View itemView) {
                super(itemView);
                titulo = itemView.findViewById(R.id.tvCategoriaTitulo);
                RecyclerView recycler = itemView.findViewById(R.id.recyclerCanales);
                recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                recycler.setAdapter(canales);
            }
        }
    }
}
