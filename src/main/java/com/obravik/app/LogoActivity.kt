/*
 * Runs the launch screen's fixed startup chain. The billing connection callback starts
 * loadRemoteConfig, and the Firebase fetch result, success or failure, leads to checkGDPR.
 * checkGDPR asks the User Messaging Platform for consent info and may show a form through
 * loadForm. The shown callbacks all lead to openNextScreen, which picks IntroActivity or
 * MainActivity from the INTRO flag in tinyDB. The remote config and consent steps each pair their
 * callbacks with a timer object that shares an AtomicBoolean, and a callback does nothing once
 * that flag is set.
 */
package com.obravik.app

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityLogoBinding
import com.obravik.utils.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

class LogoActivity : AppCompatActivity() {
    private lateinit var consentInformation: ConsentInformation
    private lateinit var binding: ActivityLogoBinding
    private var consentForm: ConsentForm? = null

    override fun onStart() {
        super.onStart()
        LogUtil.d("Ads Version")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(this, R.color.transparent)
        // These are the same edge-to-edge, immersive flags as the intro screen, so the logo fills
        // the display.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        binding = ActivityLogoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Remote config starts only after the billing callback runs, whether ready is true or
        // false.
        CoreApplication.instance.connectToGoogleBilling { ready: Boolean ->
            LogUtil.d("[GoogleBilling] $ready")
            loadRemoteConfig()
        }
    }

    private fun loadRemoteConfig() {
        LogUtil.d()
        // This flag is shared with the timer; once it is set, the fetch callback below is ignored
        // and cannot start checkGDPR.
        val complete = AtomicBoolean()
        val timer = LoadRemoteConfigTimer(complete, this)
        timer.start()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Passing the activity ties the listener to its lifecycle, so the listener is removed if
        // the activity stops first.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this) { task: Task<Boolean> ->
                    if (!complete.get()) {
                        timer.cancel()
                        if (task.isSuccessful) {
                            LogUtil.e("[RemoteConfig] OK")
                        } else {
                            LogUtil.e("[RemoteConfig] failed")
                        }
                        checkGDPR()
                    }
                }
    }

    internal fun checkGDPR() {
        LogUtil.d()
        // In isGodMode the consent step is skipped and the next screen opens after 300 ms on the
        // main thread.
        if (CoreApplication.instance.isGodMode) {
            LogUtil.d("Purchase mode")
            Handler(mainLooper).postDelayed(Runnable { openNextScreen() }, 300)
            return
        }
        val complete = AtomicBoolean()
        val timer = CheckGDPRTimer(complete, this)
        timer.start()

        val params = ConsentRequestParameters
                .Builder()
                .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                {
                    if (!complete.get()) {
                        timer.cancel()
                        LogUtil.d("#OnConsentInfoUpdateSuccessListener " + consentInformation.isConsentFormAvailable)
                        if (consentInformation.isConsentFormAvailable) {
                            loadForm()
                        } else {
                            openNextScreen()
                        }
                    }
                },
                {
                    // A failed consent update is not retried; startup goes on without it.
                    if (!complete.get()) {
                        timer.cancel()
                        LogUtil.d("#OnConsentInfoUpdateFailureListener")
                        openNextScreen()
                    }
                })
    }

    //Load GDPR
    private fun loadForm() {
        LogUtil.d()
        UserMessagingPlatform.loadConsentForm(
                this,
                { consentForm: ConsentForm? ->
                    this@LogoActivity.consentForm = consentForm
                    LogUtil.d("#consentStatus " + consentInformation.consentStatus)
                    // The form shows only while the status is REQUIRED. Its dismissal callback
                    // calls loadForm again, which reloads the form and re-reads the status. The
                    // loop ends once the status is no longer REQUIRED or loading fails.
                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm!!.show(this@LogoActivity) { formError: FormError? -> loadForm() }
                    } else {
                        openNextScreen()
                    }
                },  { formError: FormError? ->
                    LogUtil.d("#loadForm error")
                    openNextScreen()
                })
    }

    internal fun openNextScreen() {
        LogUtil.d()
        // INTRO is set by IntroActivity.goToNextPage, so the intro shows until it has been skipped
        // or completed once. Both branches finish, so Back never returns to this screen.
        if (CoreApplication.instance.tinyDB.getBoolean("INTRO")) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, IntroActivity::class.java))
            finish()
        }
    }
}
