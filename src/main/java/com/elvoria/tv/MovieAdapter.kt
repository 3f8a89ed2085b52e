/*
 * Shows a vertical list of categories, each row holding a horizontal strip of movie cards;
 * clicking a card opens PlayerActivity with that movie's stream data and the whole row's list.
 * MovieAdapter gives each Category a gradient title and a fresh ChannelAdapter over its lista.
 * After binding position 0, it waits for that row's strip to lay out and then focuses its first
 * card. ChannelAdapter sets up each card so that pressing D-pad right on the last card is
 * swallowed and a focused card is scrolled to the row's padded start.
 */
package com.elvoria.tv

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvoria.tv.Utils.setGradientText

class MovieAdapter(
    private var categoryList: List<Category>
) : RecyclerView.Adapter<MovieAdapter.CategoryViewHolder>() {

    override fun getItemCount() = categoryList.size

    /**
     * Replaces the whole list and redraws every row with no diffing, so each rebound row builds a
     * new inner ChannelAdapter.
     */
    fun setData(categoryList: List<Category>) {
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categoryList[position])

        // This runs on every bind of position 0, including rebinding after setData or scrolling
        // back, so the first card's focus request can repeat.
        if (position == 0) {
            holder.focusFirstItem()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_categoria, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.tvCategoriaTitulo)
        val channelRecyclerView2: RecyclerView = itemView.findViewById(R.id.recyclerCanales)

        fun bind(category: Category) {
            titleTextView.text = category.name
            // A new layout manager and adapter are set on each bind, so a recycled row drops its
            // previous channels and its horizontal scroll offset.
            channelRecyclerView2.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            channelRecyclerView2.adapter = ChannelAdapter(category.lista)
            titleTextView.setGradientText(itemView.context.getColor(R.color.Degrado_1), itemView.context.getColor(R.color.Degrado_2), itemView.context.getColor(R.color.Degrado_3))
        }


        /**
         * Cards exist only after a layout pass, so focus waits for one. The listener removes
         * itself only once a child is present, so for an empty category it stays attached and runs
         * on every later layout.
         */
        fun focusFirstItem() {
            // Enfocar el primer elemento dentro del RecyclerView de canales
            channelRecyclerView2.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (channelRecyclerView2.childCount > 0) {
                        channelRecyclerView2.getChildAt(0)?.requestFocus()
                        channelRecyclerView2.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * This is a nested class, not an inner one, so it sees only its own channelList and none of
     * MovieAdapter's state.
     */
    class ChannelAdapter(private val channelList: List<Channel>) :
        RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

        override fun getItemCount() = channelList.size

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(channelList[position])
            // Evitar que el foco salga de la fila al pulsar derecha en el último elemento
            holder.itemView.setOnKeyListener { v, keyCode, event -> handleItemKey(position, this, v, keyCode, event) }
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> handleItemFocus(holder, holder.itemView, v, hasFocus) }
        }

        /**
         * Returns true, consuming the key, only for the key-down of D-pad right on the last index.
         * For example, with 5 channels only position 4 is consumed. Any other key returns false,
         * so normal focus search proceeds. With an empty list, size - 1 is -1 and no position
         * matches.
         */
        fun handleItemKey(position: Int, adapter: ChannelAdapter, v: View, keyCode: Int, event: KeyEvent) =
                event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    position == channelList.size - 1

        /**
         * When a card gains focus, the row scrolls so the card's left edge meets the padding
         * start. For example, left 420 and paddingStart 48 give smoothScrollBy(372, 0); cards
         * already at or left of the padding are not moved. The casts require the card's parent to
         * be a RecyclerView with a LinearLayoutManager, or they throw ClassCastException.
         */
        fun handleItemFocus(holder: ChannelViewHolder, itemView: View, v: View, hasFocus: Boolean) {
                    holder.titleTextView.isSelected = hasFocus
                    val recyclerView = v.parent as RecyclerView
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    if (hasFocus) {
                        val left = v.left
                        val right = v.right
                        val recyclerViewLeft = recyclerView.paddingStart
                        if (left > recyclerViewLeft) {
                            recyclerView.smoothScrollBy(left-recyclerViewLeft, 0)
                        }
                    }
                }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.vista_movie, parent, false)
            return ChannelViewHolder(view)
        }

        inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * This field is public because handleItemFocus toggles its selected state.
             */
            val titleTextView: TextView = itemView.findViewById(R.id.MovieTitle)
            private val iconImageView: ImageView = itemView.findViewById(R.id.MovieIcon)
            private val titleTextViewHD: TextView = itemView.findViewById(R.id.text_hd_tv)


            fun bind(channel: Channel) {
                titleTextView.text = channel.name


                // The badge appears only when tipo exactly equals one of these strings, compared
                // case-sensitively. Any other value hides it, and GONE also clears a badge left on
                // a recycled view.
                if (channel.tipo == "Calidad HD" || channel.tipo == "Calidad CAM" || channel.tipo == "CALIDAD HD" || channel.tipo == "CALIDAD CAM" || channel.tipo == "Calidad 4K" || channel.tipo == "Calidad 480P" || channel.tipo == "Calidad 720P" || channel.tipo == "Calidad 1080P") {
                    titleTextViewHD.visibility = View.VISIBLE
                    titleTextViewHD.text = channel.tipo
                } else {
                    titleTextViewHD.visibility = View.GONE
                }


                // Glide center-crops the icon, caches to disk with DiskCacheStrategy.ALL, and
                // shows no_camera until loading finishes. Loading into the same ImageView replaces
                // any earlier request on a recycled card.
                Glide.with(itemView.context)
                    .load(channel.ico)
                    .apply(RequestOptions().transform(CenterCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_camera)
                    .into(iconImageView)


                itemView.setOnClickListener { handleItemClick(this@ChannelAdapter, it) }
            }

            fun handleItemClick(adapter: ChannelAdapter, view: View) {
                    // The position is read at click time rather than bind time, and NO_POSITION,
                    // seen while the holder is being removed or awaiting layout, is skipped.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val channel = channelList[position]

                        val intent =
                            Intent(itemView.context, PlayerActivity::class.java)

                        // The player must read these exact key strings, including the "licence"
                        // spelling.
                        intent.putExtra("url", channel.uri)
                        intent.putExtra("drm_licence_uri", channel.drm_license_url)
                        intent.putExtra("drm_scheme", channel.drm_scheme)
                        intent.putExtra("titulo", channel.name)
                        // The list is copied into an ArrayList so putExtra receives a Serializable
                        // list. Together with "position", it tells the player which entry is
                        // current.
                        intent.putExtra(
                            "channel_list",
                            ArrayList<Channel>(channelList)
                        )
                        intent.putExtra("position", position)
                        itemView.context.startActivity(intent)
                    }
                }
        }
    }
}
