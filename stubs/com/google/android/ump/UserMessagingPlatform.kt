/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves. Outside the EEA, the default, no consent form is available and consent is not required.
 * The system property "ump.eea" set to true places the device in the EEA: then a form is available
 * and the status is REQUIRED until the form has been shown and dismissed once, OBTAINED after.
 * Callbacks arrive on the main thread.
 */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    const val EEA_PROPERTY = "ump.eea"
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = Consent(context.applicationContext, main)

    @JvmStatic
    fun loadConsentForm(context: Context, onSuccess: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) {
        val consent = Consent(context.applicationContext, main)
        main.post {
            if (consent.isConsentFormAvailable) onSuccess.onConsentFormLoadSuccess(Form(consent))
            else onFailure.onConsentFormLoadFailure(FormError(3, "No available form"))
        }
    }
}

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

interface ConsentForm {
    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

fun interface OnConsentInfoUpdateSuccessListener {
    fun onConsentInfoUpdateSuccess()
}

fun interface OnConsentInfoUpdateFailureListener {
    fun onConsentInfoUpdateFailure(formError: FormError?)
}

fun interface OnConsentFormLoadSuccessListener {
    fun onConsentFormLoadSuccess(consentForm: ConsentForm?)
}

fun interface OnConsentFormLoadFailureListener {
    fun onConsentFormLoadFailure(formError: FormError?)
}

private class Consent(context: Context, private val main: Handler) : ConsentInformation {
    private val preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)
    private val inEea get() = System.getProperty(UserMessagingPlatform.EEA_PROPERTY).toBoolean()

    override val isConsentFormAvailable get() = inEea
    /**
     * This stub never reports UNKNOWN, unlike the SDK, which does until a first consent info
     * update has completed; here the status comes straight from the property and the stored flag.
     */
    override val consentStatus
        get() = when {
            !inEea -> ConsentInformation.ConsentStatus.NOT_REQUIRED
            preferences.getBoolean("obtained", false) -> ConsentInformation.ConsentStatus.OBTAINED
            else -> ConsentInformation.ConsentStatus.REQUIRED
        }

    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        // This stub succeeds without reading params or contacting a server, and it changes no
        // status, whereas the SDK fetches the consent state and can report a failure.
        main.post { onSuccess.onConsentInfoUpdateSuccess() }
    }

    fun obtain() = preferences.edit().putBoolean("obtained", true).apply()
}

private class Form(private val consent: Consent) : ConsentForm {
    override fun show(activity: Activity, onDismissed: ConsentForm.OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity)
            .setTitle("Your privacy")
            .setMessage("This app shows ads. Do you agree that your data is used to show them?")
            .setCancelable(false)
            .setPositiveButton("Consent", null)
            .setOnDismissListener {
                // Any dismissal counts as consent here, because the dialog offers no other choice.
                consent.obtain()
                onDismissed.onConsentFormDismissed(null)
            }
            .show()
    }
}
