/*
 * Shows each Channel of a shared list as a focusable row that holds only its name, and opens
 * PlayerActivity when a row is clicked. onBindViewHolder passes the Channel at a position to the
 * holder's bind, which sets the title and attaches a listener built from the holder and this
 * adapter. The click path reads the holder's current position back into the same list, so display
 * and playback index one list.
 */
package com.elvoria.tv;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying a list of episodes
 */
public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    private final List<Channel> channelList;

    /**
     * ViewHolder for individual episodes
     */
    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTextView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);

            this.titleTextView = itemView.findViewById(R.id.nameTextoSeries);
            // Lets the row take focus, which key-driven navigation needs before it can select and
            // click the row.
            itemView.setFocusable(true);
        }


        private static final void onItemClick(EpisodeViewHolder this$0, EpisodeAdapter this$1, View it) {
            // NO_POSITION is returned while the holder is not tied to a row, for example during a
            // pending layout update, and the click is then ignored.
            int position = this$0.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                Channel selectedChannel = this$1.channelList.get(position);

                Intent intent = new Intent(this$0.itemView.getContext(), PlayerActivity.class);
                intent.putExtra("url", selectedChannel.getUri());
                intent.putExtra("drm_licence_uri", selectedChannel.getDrm_license_url());
                intent.putExtra("titulo", selectedChannel.getName());
                // A new ArrayList of the whole list goes with the intent, together with the
                // clicked index, so the player receives every episode and not only the chosen one.
                intent.putExtra("channel_list", new ArrayList<>(this$1.channelList));
                intent.putExtra("position", position);
                intent.putExtra("esSerie", true);
                this$0.itemView.getContext().startActivity(intent);
            }
        }
        public static void handleItemClick(EpisodeViewHolder this$0, EpisodeAdapter this$1, View it) {
            onItemClick(this$0, this$1, it);
        }


        /**
         * Bind an episode to the view holder
         *
         * @param episode Episode to bind
         */
        public final void bind(Channel episode) {
            this.titleTextView.setText(episode.getName());
            // Replaces any listener left from an earlier bind of this recycled view. The position
            // is read when the click happens, not captured here.
            this.itemView.setOnClickListener(new ViewHolderClickListener(this, 0, EpisodeAdapter.this));
        }

    }

    public EpisodeAdapter(List<Channel> channelList){
        super();
        this.channelList = channelList;
    }

    /**
     * Number of episodes in the list
     */
    @Override
    public int getItemCount() {
        return channelList.size();
    }

    /**
     * Bind an episode to the ViewHolder
     */
    @Override
    public void onBindViewHolder( EpisodeViewHolder holder, int position) {
        Channel episode = channelList.get(position);
        holder.bind(episode);
    }

    /**
     * Create a new ViewHolder from layout
     */
    @Override
    public EpisodeViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_series, parent, false);
        return new EpisodeViewHolder( itemView);
    }
}
