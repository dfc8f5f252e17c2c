/*
 * Formats a Float with at most two decimals and a '.' separator, and shows short toasts. Both are
 * member extensions, usable only within an Extension scope.
 */
package com.obravik.utils

import android.content.Context
import android.widget.Toast
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Extension {
    fun Float.roundOff(): String {
        return DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(this)
    }

    fun Context.toast(message: CharSequence) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
