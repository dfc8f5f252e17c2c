package com.obravik.app

import android.os.CountDownTimer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Carries the start on to the consent check when Remote Config has not answered in time.
 */
class LoadRemoteConfigTimer(private val complete: AtomicBoolean, private val activity: LogoActivity) :
    CountDownTimer(TIMEOUT, TIMEOUT) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        complete.set(true)
        activity.checkGDPR()
    }

    companion object {
        const val TIMEOUT = 5000L
    }
}
