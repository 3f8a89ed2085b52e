package com.elvoria.tv.Utils

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/** Paints the text with a horizontal gradient of the three colours across its width. */
fun TextView.setGradientText(color1: Int, color2: Int, color3: Int) {
    // The width is measured from the current text, so later text changes keep the old gradient
    // width.
    val width = paint.measureText(text.toString())
    // Null positions spread the colours evenly; CLAMP repeats the end colours beyond the text.
    paint.shader = LinearGradient(0f, 0f, width, 0f, intArrayOf(color1, color2, color3), null, Shader.TileMode.CLAMP)
    invalidate()
}
