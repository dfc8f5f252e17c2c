package com.obravik.app

import android.os.CountDownTimer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Opens the next screen when the consent request has not answered in time.
 */
class CheckGDPRTimer(private val complete: AtomicBoolean, private val activity: LogoActivity) :
    CountDownTimer(TIMEOUT, TIMEOUT) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        complete.set(true)
        activity.openNextScreen()
    }

    companion object {
        const val TIMEOUT = 5000L
    }
}
