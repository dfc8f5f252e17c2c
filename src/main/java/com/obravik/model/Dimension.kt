package com.obravik.model

/**
 * @param boundary max width and height want to scale
 */
fun getScaledDimension(imgSize: Dimension, boundary: Dimension): Dimension {

    // Fits the image inside the boundary while keeping aspect ratio, and never enlarges it.
    // Example: 400x200 in 100x100 gives 100x50; 200x400 gives 50x100.
    val original_width: Float = imgSize.width
    val original_height: Float = imgSize.height
    val bound_width: Float = boundary.width
    val bound_height: Float = boundary.height
    var new_width: Float = original_width
    var new_height: Float = original_height

    // first check if we need to scale width
    if (original_width > bound_width) {
        // scale width to fit
        new_width = bound_width
        //scale height to maintain aspect ratio
        new_height = new_width * original_height / original_width
    }

    // then check if we need to scale even with the new height
    if (new_height > bound_height) {
        // scale height to fit instead
        new_height = bound_height
        //scale width to maintain aspect ratio
        new_width = new_height * original_width / original_height
    }

    return Dimension(new_width, new_height)
}

data class Dimension(val width: Float, val height: Float)
