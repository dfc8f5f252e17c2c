/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
 * serves. It keeps the defaults that setDefaultsAsync reads from an XML resource of key/value
 * entries, and stands in for the server: fetchAndActivate reads, off the main thread as a fetch
 * would, the properties file that the system property "remoteconfig.file" names and activates its
 * values; it activates nothing when the property is unset.
 * Getters follow Remote Config's rules: a missing key reads "", 0 or false.
 */
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser
import java.io.FileInputStream
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = HashMap<String, String>()
    private val activated = ConcurrentHashMap<String, String>()

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        defaults.clear()
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        key?.let { defaults[it] = value }
                        key = null
                        value = ""
                    }
                    tag = null
                }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        val path = System.getProperty(VALUES_FILE_PROPERTY) ?: return Tasks.forResult(false)
        return Tasks.call(fetcher) {
            val values = Properties()
            FileInputStream(path).use { values.load(it) }
            values.stringPropertyNames().forEach { activated[it] = values.getProperty(it) }
            true
        }
    }

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).trim().lowercase() in TRUE_VALUES

    companion object {
        const val VALUES_FILE_PROPERTY = "remoteconfig.file"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val fetcher = Executors.newCachedThreadPool()
        private var instance: FirebaseRemoteConfig? = null

        /** One instance per application, as Firebase keeps one per app. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val application = ActivityThread.currentApplication()
            return instance?.takeIf { it.context === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }
}
