package com.obravik.utils

import android.util.Log

object LogUtil {
    private const val TAG = "APP_LOG"
    /**
     * Off, so every logging call is a no-op and stack walks never run.
     */
    private var LOG_ENABLED = false


    fun d() {
        if (LOG_ENABLED) {
            Log.d(TAG, callerClassName)
        }
    }

    
    fun d(message: String) {
        if (LOG_ENABLED) {
            Log.d(TAG, callerClassName + message)
        }
    }

    fun i(message: String) {
        if (LOG_ENABLED) {
            Log.i(TAG, callerClassName + message)
        }
    }

    fun e(message: String) {
        if (LOG_ENABLED) {
            Log.e(TAG, callerClassName + message)
        }
    }

    // --- UTIL FUNCTIONS ---
    /**
     * Get the class name and method name from which the logger class is being called
     *
     * @return ClassName->methodName: 
     */
    private val callerClassName: String
        get() {
            val stElements = Thread.currentThread().stackTrace
            // skip the frames of the stack trace call and of this logger
            val element = stElements[4]
            var className = element.className
            if (className.lastIndexOf(".") > 0) { // remove package name
                className = className.substring(className.lastIndexOf(".") + 1)
            }
            // Example: "MainActivity$onCreate$1" becomes "MainActivity".
            if (className.indexOf("$") > 0) { // strip inner/anonymous class suffix such as Activity$1
                className = className.substring(0, className.indexOf("$"))
            }

            return "$className->${element.methodName}: "
        }
}
