/*
 * Pairs a category name and a mutable boolean flag with its channels.
 */
package com.elvoria.tv

data class Category(
    val name: String,
    var mode: Boolean,
    val lista: List<Channel>
)
