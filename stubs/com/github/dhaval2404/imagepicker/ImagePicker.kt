/*
 * Stand-in for ImagePicker (com.github.dhaval2404:imagepicker), which no registry here serves: it
 * starts the system's picker for one image, for a result with REQUEST_CODE.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {
    class Builder(private val activity: Activity) {
        fun galleryOnly() = this

        fun start() {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    companion object {
        const val REQUEST_CODE = 2404

        @JvmStatic fun with(activity: Activity) = Builder(activity)
    }
}
