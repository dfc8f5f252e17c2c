package com.obravik.app

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Opens the next screen when the consent request has not answered in time.
 */
class CheckGDPRTimer(private val complete: BooleanRef, private val activity: LogoActivity) :
    CountDownTimer(TIMEOUT, TIMEOUT) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        complete.element = true
        activity.openNextScreen()
    }

    companion object {
        const val TIMEOUT = 5000L
    }
}
