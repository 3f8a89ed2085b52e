/*
 * Holds one playable entry: icon, name, stream address, DRM fields and the extra strings that
 * ChannelAdapter copies into the player Intent. It is Serializable so whole lists can travel as
 * extras, and temporada nests further Channel entries.
 */
package com.elvoria.tv

import java.io.Serializable

data class Channel(
    val ico: String,
    val name: String,
    val uri: String,
    val referer: String,
    val user_agent: String,
    val origin: String,
    val cookie: String,
    val agente: String,
    val headers: String,
    val check: String,
    val cdn_url: String,
    val device_uuid: String,
    val token_now: String,
    val tipo: String,
    val publicidad: String?="",
    val titulo_publicidad: String?="",
    val drm_scheme: String="",
    val drm_license_url: String="",
    val prot: String="",
    val temporada: List<Channel> = emptyList(),
) : Serializable
