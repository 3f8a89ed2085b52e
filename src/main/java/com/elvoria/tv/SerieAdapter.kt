/*
 * Shows a vertical list of categories, each row holding a horizontal strip of series cards.
 * Clicking a card opens a centered popup that lists the series' temporada entries through
 * EpisodeAdapter. The popup has a cancel label that closes it via the top-level onPopupClick.
 * Focus handling matches the movie rows: the first card of row 0 is focused after layout, pressing
 * right on a row's last card is swallowed, and a focused card is scrolled to the row's padded
 * start.
 */
package com.elvoria.tv

import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.elvoria.tv.Utils.setGradientText

/**
 * The list is a public var, but assigning it directly does not notify the adapter; only setData
 * both replaces it and redraws.
 */
class SerieAdapter(
    var categoryList: List<Category>
) : RecyclerView.Adapter<SerieAdapter.CategoryViewHolder>() {

    override fun getItemCount() = categoryList.size

    fun setData(categoryList: List<Category>) {
        this.categoryList = categoryList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categoryList[position])

        // The focus request is set up again each time row 0 is rebound, for example after setData.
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
        val channelRecyclerView3: RecyclerView = itemView.findViewById(R.id.recyclerCanales)

        fun bind(category: Category) {
            titleTextView.text = category.name
            // Each bind sets a new layout manager and adapter, so a recycled row loses its
            // previous channels and scroll offset.
            channelRecyclerView3.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            channelRecyclerView3.adapter = ChannelAdapter(category.lista)
            titleTextView.setGradientText(itemView.context.getColor(R.color.Degrado_1), itemView.context.getColor(R.color.Degrado_2), itemView.context.getColor(R.color.Degrado_3))
        }


        /**
         * Focus waits for a layout pass because cards exist only afterward. For an empty category,
         * the listener never removes itself and runs on every layout.
         */
        fun focusFirstItem() {
            // Enfocar el primer elemento dentro del RecyclerView de canales
            channelRecyclerView3.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (channelRecyclerView3.childCount > 0) {
                        channelRecyclerView3.getChildAt(0)?.requestFocus()
                        channelRecyclerView3.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    /**
     * Declared inner, so each instance holds a reference to its SerieAdapter.
     */
    inner class ChannelAdapter(private val channelList: List<Channel>) :
        RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

        override fun getItemCount() = channelList.size

        override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
            holder.bind(channelList[position])
            // Evitar que el foco salga de la fila al pulsar derecha en el último elemento
            holder.itemView.setOnKeyListener { v, keyCode, event -> handleItemKey(position, this, v, keyCode, event) }
            holder.itemView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> handleItemFocus(holder, holder.itemView, v, hasFocus) }
        }

        /**
         * True only for the key-down of D-pad right at index size - 1. For example, with 3 series
         * only position 2 is consumed, and an empty list matches nothing.
         */
        fun handleItemKey(position: Int, adapter: ChannelAdapter, v: View, keyCode: Int, event: KeyEvent) =
                event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    position == channelList.size - 1

        /**
         * On focus, the card is scrolled by left minus paddingStart. For example, 300 - 32 scrolls
         * by 268, and nothing happens when left is at or before the padding. Both casts fail if
         * the parent is not a RecyclerView with a LinearLayoutManager.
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
            val titleTextView: TextView = itemView.findViewById(R.id.MovieTitle)
            private val iconImageView: ImageView = itemView.findViewById(R.id.MovieIcon)

            fun bind(channel: Channel) {
                titleTextView.text = channel.name


                Glide.with(itemView.context)
                    .load(channel.ico)
                    .apply(RequestOptions().transform(CenterCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_camera)
                    .into(iconImageView)


                // A new listener is set on each bind and captures the channel bound now, so a
                // recycled card opens the series it currently shows.
                itemView.setOnClickListener {
                    handleChannelClick(channel, it)
                }
            }

            fun handleChannelClick(channel: Channel, view: View) = showEpisodePopup(channel)

            /**
             * A new popup is built on every click. Because it is inflated with a null root, the
             * layout's own root size is replaced by WRAP_CONTENT. Setting isFocusable lets the
             * popup take key input away from the rows.
             */
            private fun showEpisodePopup(channel: Channel) {
                val inflater =
                    LayoutInflater.from(itemView.context)
                val popupView = inflater.inflate(R.layout.dialog_popup_series, null)
                val popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true

                val seriesTitleTextView = popupView.findViewById<TextView>(R.id.seriesTitleTextView)
                seriesTitleTextView.text = channel.name

                val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.layoutManager=LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

                // The episodes come from this channel's temporada list and are shown vertically.
                val adapter = EpisodeAdapter(channel.temporada)
                recyclerView.adapter = adapter

                val cancelarSeries = popupView.findViewById<TextView>(R.id.calcelar_series)
                cancelarSeries.setOnClickListener{
                    onPopupClick(popupWindow, it)
                }

                // The item view serves only as an anchor for the window, and CENTER with zero
                // offsets centers the popup in that window; the card must still be attached when
                // clicked.
                popupWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0)

            }
        }
    }
}

/**
 * Dismisses whichever popup was passed in, regardless of the clicked view.
 */
fun onPopupClick(popupWindow: PopupWindow, view: View) {
    popupWindow.dismiss()
}
