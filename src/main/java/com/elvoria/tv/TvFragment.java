/*
 * Live-TV section built on CategoriasFragment: the overrides supply the account's encrypted list,
 * the Volley callback, the row adapter and the "canales" label. onTvResponse turns the JSON answer
 * into categories with the base class's categorias, shows them, and flattens every category's
 * channels into the SliderViewModel scoped to the activity. A failed request only calls the base
 * class's mostrarError.
 */
package com.elvoria.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvoria.tv.Utils.SliderViewModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Live TV: one row per category of the account's channel list, each a horizontal ChannelAdapter.
 * The loaded channels also feed the activity's SliderViewModel (the phone layout's ads).
 */
public class TvFragment extends CategoriasFragment {
    /**
     * One adapter for the fragment's life; mostrar only swaps its data.
     */
    private final CategoriaAdapter adapter = new CategoriaAdapter();

    public TvFragment() {
    }

    public static void onTvResponse(TvFragment fragment, JSONArray response) {
        // The answer can arrive after the user moved to another section.
        if (!fragment.isAdded()) return;
        List<Category> categorias = fragment.categorias(response);
        // A null result stops here, leaving the rows and the slider as they were.
        if (categorias == null) return;
        fragment.mostrar(categorias);

        // Channels are flattened in category order; a channel listed in two categories appears
        // twice.
        List<Channel> canales = new ArrayList<>();
        for (Category categoria : categorias) {
            canales.addAll(categoria.getLista());
        }
        // Scoped to the activity, so the data outlives this fragment; setValue requires the main
        // thread, where Volley delivers its answers.
        new ViewModelProvider(fragment.requireActivity()).get(SliderViewModel.class).setSliderData(canales);
    }

    public static void onTvError(TvFragment fragment, VolleyError error) {
        fragment.mostrarError();
    }

    @Override
    String listaCifrada(SessionManager session) {
        return session.listusuario();
    }

    @Override
    Response.Listener callback() {
        return new TvFragmentCallback(this);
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
        return "canales";
    }

    /** Rows of item_categoria: the category's name over its channels. */
    private static final class CategoriaAdapter extends RecyclerView.Adapter<CategoriaAdapter.CategoriaViewHolder> {
        private List<Category> categorias = new ArrayList<>();

        void setData(List<Category> categorias) {
            // Keeps the given list itself rather than a copy and rebinds every row.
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
            // Each holder keeps one ChannelAdapter, so rebinding a recycled row swaps its channels
            // instead of creating a new adapter.
            holder.canales.setChannels(categoria.getLista());
        }

        static final class CategoriaViewHolder extends RecyclerView.ViewHolder {
            final TextView titulo;
            final ChannelAdapter canales = new ChannelAdapter();

            CategoriaViewHolder(View itemView) {
                super(itemView);
                titulo = itemView.findViewById(R.id.tvCategoriaTitulo);
                RecyclerView recycler = itemView.findViewById(R.id.recyclerCanales);
                // The inner list scrolls horizontally while the outer list of categories scrolls
                // vertically.
                recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
                recycler.setAdapter(canales);
            }
        }
    }
}
