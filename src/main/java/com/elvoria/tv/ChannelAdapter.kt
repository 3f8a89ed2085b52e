/*
 * Feeds a RecyclerView with channel items, each showing a name and a Glide-loaded icon, and opens
 * PlayerActivity when one is clicked. setChannels replaces the adapter's own list, which binding,
 * key handling and clicks all read by position. A click packs the channel's fields, the whole list
 * and its position into an Intent. When prot is "1", the Intent is held behind a PIN dialog whose
 * accept button runs checkPinAndPlay before launching. Focus changes scroll the list horizontally
 * so the focused item sits at the start padding, and DPAD right is swallowed on the last item.
 */
package com.elvoria.tv

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ChannelAdapter : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    /**
     * Only setChannels changes this list, and it copies the caller's elements in, so later changes
     * to the caller's list don't reach the adapter.
     */
    private val channelList = mutableListOf<Channel>()

    /**
     * Clears and refills the list, then asks for a full rebind because no per-item change is
     * worked out.
     */
    fun setChannels(channels: List<Channel>) {
        channelList.clear()
        channelList.addAll(channels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vista_tv, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channelList[position]
        holder.bind(channel)
        // Listeners are set again on every bind, replacing those left from the channel this
        // recycled view showed before; the position used here is the one from bind time.
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            when {
                isLastItemRightKey(position, this, view, keyCode, event) -> true
                else -> false
            }
        }
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            scrollToFocusedView(holder.itemView, view, hasFocus)
        }
    }

    override fun getItemCount(): Int {
        return channelList.size
    }

    // Función para verificar si es el último elemento y manejar el evento de tecla hacia la derecha
    fun isLastItemRightKey(position: Int, channelAdapter: ChannelAdapter, view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Consumes only the key-down of DPAD right on the final item (position size - 1), so focus
        // can't move past the end; with 5 channels only position 4 blocks it, and every other case
        // returns false and keeps the default handling.
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == channelAdapter.channelList.size - 1) {
            //  Método para bloquear el KEYCODE_DPAD_RIGHT cuando se llega al final de la lista
            true
        } else {
            false
        }
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.channelTitle)
        private val iconImageView: ImageView = itemView.findViewById(R.id.channelIcon)

        /**
         * The click listener is set once per holder, and the channel is looked up only when the
         * click happens.
         */
        init {
            itemView.setOnClickListener {
                openChannel(this, this@ChannelAdapter, itemView, it)
            }
        }

        fun bind(channel: Channel) {
            titleTextView.text = channel.name
            // Caches both source and resized images on disk and shows no_camera until the icon has
            // loaded.
            Glide.with(itemView.context)
                .load(channel.ico)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_camera)
                .into(iconImageView)
        }

        // Abre el reproductor con el canal seleccionado, pidiendo PIN si el canal está protegido
        fun openChannel(holder: ChannelViewHolder, channelAdapter: ChannelAdapter, itemView: View, view: View) {
            // Position at click time; NO_POSITION comes up while the item is being removed or
            // layout is pending, and then the click does nothing.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val channel = channelAdapter.channelList[position]
                val intent = Intent(view.context, PlayerActivity::class.java)
                intent.putExtra("url", channel.uri)
                intent.putExtra("drm_licence_uri", channel.drm_license_url)
                intent.putExtra("drm_scheme", channel.drm_scheme)
                intent.putExtra("titulo", channel.name)
                // The full list goes as an ArrayList of Serializable channels, alongside the
                // clicked position.
                intent.putExtra("channel_list", ArrayList(channelAdapter.channelList))
                intent.putExtra("position", position)
                intent.putExtra("prot", channel.prot)
                intent.putExtra("referer", channel.referer)
                intent.putExtra("user_agent", channel.user_agent)
                intent.putExtra("origin", channel.origin)
                intent.putExtra("cookie", channel.cookie)
                intent.putExtra("agente", channel.agente)
                intent.putExtra("headers", channel.headers)
                intent.putExtra("check", channel.check)
                intent.putExtra("cdn_url", channel.cdn_url)
                intent.putExtra("device_uuid", channel.device_uuid)
                intent.putExtra("token_now", channel.token_now)

                // Only the exact string "1" asks for the PIN; any other value starts the player at
                // once.
                if (channel.prot == "1") {
                    holder.mostrarDialogoPIN(view.context, intent)
                } else {
                    view.context.startActivity(intent)
                }
            }
        }

        private fun mostrarDialogoPIN(context: Context, intent: Intent) {
            val builder = AlertDialog.Builder(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null)
            builder.setView(dialogView)

            val dialog = builder.create()
            // A transparent window background leaves only the dialog_pin layout's own background
            // visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val etEnterCode = dialogView.findViewById<EditText>(R.id.idEnterCode)
            val btnAceptar = dialogView.findViewById<Button>(R.id.btnAceptar)
            val btnCancelar = dialogView.findViewById<Button>(R.id.btnCancelar)

            btnCancelar.setOnClickListener {
                dialogCancel(dialog, it)
            }

            btnAceptar.setOnClickListener {
                checkPinAndPlay(etEnterCode, dialog, context, intent, it)
            }

            dialog.show()
            // With cancelable set, the back key closes the dialog, and the Intent is then dropped
            // without launching.
            dialog.setCancelable(true)
        }
    }

    companion object {
    @JvmStatic
    fun scrollToFocusedView(itemView: View, view: View, hasFocus: Boolean) {
        // Assumes the item's direct parent is the RecyclerView; the cast throws otherwise.
        val recyclerView = itemView.parent as RecyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        if (hasFocus) {
            val itemLeft = itemView.left
            val itemRight = itemView.right
            val recyclerViewLeft = recyclerView.paddingStart
            // Scrolls so the focused item's left edge meets the start padding: left 300 with
            // padding 40 scrolls by 260. Items already at or before the padding don't move.
            if (itemLeft > recyclerViewLeft) {
                recyclerView.smoothScrollBy(itemLeft - recyclerViewLeft, 0)
            }
        }
    }
    }
}
// Comprueba el PIN ingresado y abre el reproductor si es correcto
fun checkPinAndPlay(etEnterCode: EditText, dialog: AlertDialog, context: Context, intent: Intent, view: View) {
    val enteredPin = etEnterCode.text.toString()
    // Length is checked first: "123" only shows the four-digit hint and keeps the text. A wrong
    // four-character entry is compared against the parental_pin resource, then the field shakes
    // and is cleared.
    if (enteredPin.length == 4) {
        if (enteredPin == context.getString(R.string.parental_pin)) { // Comparar con el PIN ingresado
            // Iniciar la actividad de PlayerActivity
            dialog.dismiss() // Cerrar el diálogo
            context.startActivity(intent)
        } else {
            Toast.makeText(context,"Pin ingresado incorrecto.", Toast.LENGTH_SHORT).show()
            // PIN incorrecto, mostrar un mensaje de error
            val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake)
            etEnterCode.startAnimation(shakeAnimation)
            etEnterCode.text.clear()
        }
    } else {
        Toast.makeText(context,"Ingrese un PIN de 4 dígitos", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Closes the dialog without starting the player, so the Intent built in openChannel is discarded.
 */
fun dialogCancel(dialog: AlertDialog, view: View) {
    dialog.dismiss()
}
