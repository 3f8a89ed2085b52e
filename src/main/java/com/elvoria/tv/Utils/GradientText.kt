package com.elvoria.tv.Utils

import android.widget.TextView

fun TextView.setGradientText(color1: Int, color2: Int, color3: Int) {
    throw UnsupportedOperationException("TODO")
}
