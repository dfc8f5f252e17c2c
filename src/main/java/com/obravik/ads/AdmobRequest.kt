/*
 * Builds a plain AdMob ad request with no extras set.
 */
package com.obravik.ads

import com.google.android.gms.ads.AdRequest

object AdmobRequest {
    fun createAdRequest(): AdRequest = AdRequest.Builder().build()
}
