/*
 * Holds a "STARTED" string constant and a list of three donate product identifiers.
 */
package com.obravik.constance

object KEY {
    const val STARTED = "STARTED"
    val PRODUCTS = arrayListOf(
        "com.obravik.donate.1",
        "com.obravik.donate.2",
        "com.obravik.donate.3"
    )
}
