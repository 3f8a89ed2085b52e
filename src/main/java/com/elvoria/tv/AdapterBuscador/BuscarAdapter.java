/*
 * Binds a channel list to grid cells that show a name and a Glide-loaded icon, and forwards taps
 * to a single OnCanalClickListener. The adapter keeps the caller's list object, so the caller
 * changes that list and then calls notifyDataSetChanged. Because the class extends the raw
 * RecyclerView.Adapter, the framework calls the ViewHolder overload, which casts and delegates to
 * the typed overload.
 */
package com.elvoria.tv.AdapterBuscador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvoria.tv.Channel;
import com.elvoria.tv.R;

import java.util.List;


public class BuscarAdapter extends RecyclerView.Adapter {

    /**
     * The constructor stores the caller's reference, so size and items always reflect that list's
     * current contents.
     */
    private List<Channel> channelList;
    private OnCanalClickListener onCanalClickListener;

    public BuscarAdapter(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public interface OnCanalClickListener {
        void onCanalClick(Channel channel);
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public void setOnCanalClickListener(OnCanalClickListener listener) {
        this.onCanalClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
       // The cast holds because onCreateViewHolder only creates BuscarViewHolder instances.
       onBindViewHolder((BuscarViewHolder) viewHolder, position);
    }

    @Override
    public BuscarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buscador, parent, false);
        return new BuscarViewHolder(view);
    }

    public void onBindViewHolder( BuscarViewHolder holder, int position) {
        final Channel channel = channelList.get(position);

        // A null entry shows a placeholder name and icon, and drops the listener the row had when
        // last bound.
        if (channel == null) {
            holder.itemView.setOnClickListener(null);
            holder.tvNombre.setText("Canal desconocido");
            holder.imgLogo.setImageResource(R.drawable.no_camera);
            return;
        }

        holder.tvNombre.setText(channel.getName());

        // The placeholder shows while the icon loads, and DiskCacheStrategy.ALL caches both the
        // source and the resized image on disk.
        Glide.with(holder.itemView.getContext())
                .load(channel.getIco())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_camera)
                .into(holder.imgLogo);

        // The lambda captures this binding's channel. The listener field is read at tap time, so a
        // listener set after binding still receives the click.
        holder.itemView.setOnClickListener(v -> {
            if (onCanalClickListener != null) {
                onCanalClickListener.onCanalClick(channel);
            }
        });
    }

    public static class BuscarViewHolder extends RecyclerView.ViewHolder {
        TextView tvNombre;
        ImageView imgLogo;

        public BuscarViewHolder(View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.textViewLeanback);
            imgLogo = itemView.findViewById(R.id.poster_image);
        }
    }
}
