package com.elvoria.tv

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import androidx.appcompat.app.AlertDialog

@Suppress("UNUSED_VARIABLE")
class FavoritosAdapter : RecyclerView.Adapter<FavoritosAdapter.ChannelViewHolder>() {

    private val channelList = mutableListOf<Channel>()

    @SuppressLint("NotifyDataSetChanged")
    fun setChannels(channels: List<Channel>) {
        // The caller's list is copied, so later changes to it do not reach the adapter; every item
        // is redrawn because nothing is diffed.
        channelList.clear()
        channelList.addAll(channels)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(channelList[position])

        // Lógica de navegación para el último elemento del RecyclerView
        holder.itemView.setOnKeyListener { view, keyCode, event ->
            if (isLastChannelRightKey(position, this, view, keyCode, event)) {
                true
            } else {
                false
            }
        }

        // Manejar scroll cuando el foco cambia a un nuevo ítem
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            scrollIntoViewOnFocus(view, holder.itemView, hasFocus)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vista_favoritos, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getItemCount(): Int = channelList.size

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.favoritosTitle)
        private val iconImageView: ImageView = itemView.findViewById(R.id.favoritosIcon)

        init {
            // Agregar OnClickListener para lanzar el reproductor al hacer clic en un canal
            itemView.setOnClickListener { handleItemClick(this@FavoritosAdapter, itemView, it) }
        }

        fun handleItemClick(adapter: FavoritosAdapter, itemView: View, view: View) {
                val currentPos = adapterPosition
                // NO_POSITION while the item is being removed or before layout; a click then does
                // nothing.
                if (currentPos != RecyclerView.NO_POSITION) {
                    val channel = channelList[currentPos]
                    // Verificar su valor de protección
                    val isProtected = channel.prot == "1"

                    // Intent para reproducir el canal
                    val intent = Intent(itemView.context, PlayerActivity::class.java).apply {
                        putExtra("url", channel.uri)
                        putExtra("drm_licence_uri", channel.drm_license_url)
                        putExtra("drm_scheme", channel.drm_scheme)
                        putExtra("titulo", channel.name)
                        // A copy of the whole list plus the chosen index; Channel has to be
                        // serializable for this extra to be written.
                        putExtra("channel_list", ArrayList(channelList)) // Pasar la lista completa
                        putExtra("position", currentPos) // Pasar la posición del canal seleccionado
                        putExtra("prot",  channel.prot)
                        putExtra("referer", channel.referer)
                        putExtra("user_agent", channel.user_agent)
                        putExtra("origin", channel.origin)
                        putExtra("cookie", channel.cookie)
                        putExtra("agente", channel.agente)
                        putExtra("headers", channel.headers)
                        putExtra("check", channel.check)
                        putExtra("cdn_url", channel.cdn_url)
                    }
                    if (isProtected) {
                        // Mostrar diálogo para ingresar PIN
                        mostrarDialogoPIN(itemView.context, intent)
                    } else {
                        // Si no requiere PIN, iniciar la actividad directamente
                        itemView.context.startActivity(intent)
                    }
                }
            }

        fun bind(channel: Channel) {
            titleTextView.text = channel.name
            Glide.with(itemView.context)
                .load(channel.ico)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_camera)
                .into(iconImageView)
        }

        /**
         * Muestra un diálogo para ingresar un PIN de seguridad.
         *
         * @param context El contexto actual donde se mostrará el diálogo.
         * @param drmIntent El intent preparado para iniciar la actividad del reproductor.
         *
         * - Permite al usuario introducir un código PIN en un `EditText`.
         * - Si el PIN es correcto (el de R.string.parental_pin), inicia el reproductor.
         * - Si el PIN es incorrecto, muestra un mensaje "Codigo incorrecto".
         */
        private fun mostrarDialogoPIN(context: Context, drmIntent: Intent) {
            val alertDialogBuilder = AlertDialog.Builder(context)
            val layoutDialogo = LayoutInflater.from(context).inflate(R.layout.dialog_pin, null)
            alertDialogBuilder.setView(layoutDialogo)

            val alertDialogPin = alertDialogBuilder.create()
            // Transparent window so only the dialog_pin layout's own background is seen.
            alertDialogPin.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val idEnterCode = layoutDialogo.findViewById<EditText>(R.id.idEnterCode)
            idEnterCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val code = s.toString()
                    // Checked only at exactly four characters: "12" waits, "1234" is compared, and
                    // a fifth character is never compared.
                    if (code.length == 4) {
                        if (code == context.getString(R.string.parental_pin)) {
                            alertDialogPin.dismiss()
                            context.startActivity(drmIntent)
                        } else {
                            Toast.makeText(context, "Codigo incorrecto...", Toast.LENGTH_SHORT).show()
                            // Clearing calls afterTextChanged again with empty text, which is
                            // length 0 and so does nothing.
                            idEnterCode.text.clear()
                        }
                    }
                }
            })

            alertDialogPin.show()
            // Cancelling with the back key closes the dialog without starting the player.
            alertDialogPin.setCancelable(true)
        }
    }

    companion object {
        /**
         * Verifica si el usuario presiona la tecla DERECHA en el último elemento de la lista.
         * Utilizado para manejar la navegación con el control remoto.
         */
        @JvmStatic
        fun isLastChannelRightKey(
            position: Int,
            adapter: FavoritosAdapter,
            view: View,
            keyCode: Int,
            event: KeyEvent,
        ): Boolean {
            // True only on key-down, so the matching key-up still passes through; with an empty
            // list size - 1 is -1 and no position matches.
            return event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    position == adapter.channelList.size - 1
        }

        /**
         * Desplaza horizontalmente el RecyclerView para alinear el elemento enfocado con el inicio visible de la lista.
         */
        @JvmStatic
        fun scrollIntoViewOnFocus(view: View, itemView: View, hasFocus: Boolean) {
            // The item's direct parent has to be a RecyclerView with a LinearLayoutManager, or
            // these casts throw.
            val recyclerView = (view.parent as RecyclerView)
            val layoutManager =  recyclerView.layoutManager as LinearLayoutManager

            if (hasFocus) {
                val itemLeft = view.left // Coordenada izquierda del item
                val itemRight = view.right // Coordenada derecha del item
                val recyclerViewLeft = recyclerView.paddingStart // Margen izquierdo visible de la lista

                // Items already at or left of the padding edge never move; for left 420 and
                // padding 20 the list scrolls 400 px.
                if (itemLeft > recyclerViewLeft) {
                    // Desplazar el RecyclerView para asegurarse de que el item enfocado sea visible
                    recyclerView.smoothScrollBy(itemLeft - recyclerView.paddingStart, 0)
                }
            }
        }
    }
}
