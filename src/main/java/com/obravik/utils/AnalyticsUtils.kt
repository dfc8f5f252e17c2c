/*
 * Logs Firebase Analytics events. trackScreen sends a screen view named by the caller along with
 * the activity's class name. rateEvent logs whether the user rated through the application
 * instance, which must already be created.
 */
package com.obravik.utils

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obravik.CoreApplication

object AnalyticsUtils {
    fun trackScreen(activity: Activity, name: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    fun rateEvent(rated: Boolean) {
        val params = Bundle()
        params.putBoolean("rated", rated)
        FirebaseAnalytics.getInstance(CoreApplication.getInstance()).logEvent("rate", params)
    }
}
