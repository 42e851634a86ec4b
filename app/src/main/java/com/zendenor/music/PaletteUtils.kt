/*
 * Colour and screen helpers. One averages a bitmap's non-transparent pixels into an opaque colour,
 * and a top-level function logs the display's metrics.
 */
package com.zendenor.music

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

object PaletteUtils {

    /**
     * Average colour of the bitmap's visible pixels, as an opaque ARGB int for a background.
     * Large images are sampled on a grid of about 100 x 100 pixels.
     */
    fun getDominantGradientColor(bitmap: Bitmap): Int {
        val width = bitmap.width
        val height = bitmap.height
        // Copies every pixel even though only a grid is read. For example, a 1000 x 800 bitmap
        // gives an array of 800,000 ints.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // Example: 1000 x 800 gives steps 10 and 8, so 100 x 100 pixels are read. At widths below
        // 200 the step is 1 and every column is read.
        val stepX = maxOf(1, width / 100)
        val stepY = maxOf(1, height / 100)
        var red = 0L
        var green = 0L
        var blue = 0L
        var count = 0L
        for (y in 0 until height step stepY) {
            for (x in 0 until width step stepX) {
                // The row stride equals width, so row y starts at index y * width.
                val pixel = pixels[y * width + x]
                // Fully transparent pixels carry no colour of the image.
                if (Color.alpha(pixel) == 0) continue
                red += Color.red(pixel)
                green += Color.green(pixel)
                blue += Color.blue(pixel)
                count++
            }
        }
        // If every sampled pixel is fully transparent, the result is black instead of a division
        // by zero.
        if (count == 0L) return Color.BLACK
        // Each channel is averaged on its own and alpha is dropped, so the colour is opaque.
        // Averages of values in 0-255 stay in that range.
        return Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }
}

/**
 * Logs the screen's size in pixels and dp and its density, for layout debugging.
 */
fun printScreenStatistics() {
    // dp values are pixels divided by density. For example, 1080 px at density 2.625 logs
    // 411.42856dp.
    val metrics = Resources.getSystem().displayMetrics
    Log.d(
        "ScreenStatistics",
        "width=${metrics.widthPixels}px (${metrics.widthPixels / metrics.density}dp), " +
            "height=${metrics.heightPixels}px (${metrics.heightPixels / metrics.density}dp), " +
            "density=${metrics.density}, densityDpi=${metrics.densityDpi}"
    )
}
