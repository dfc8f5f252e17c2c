/*
 * Stores the chosen theme by name under THEME_MODE in the application's tinyDB and sets
 * AppCompat's default night mode to match. getCurrentTheme reads that name back, so a stored
 * choice is only reported after applyTheme has run; otherwise it returns DEFAULT_MODE.
 */
package com.obravik.utils

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.obravik.CoreApplication

object ThemeHelper {
    private const val THEME_MODE = "THEME_MODE"
    fun applyTheme(theme: THEME) {
        when (theme) {
            THEME.LIGHT_MODE -> {
                // The enum's name string is saved because getCurrentTheme compares against these
                // names to rebuild the value.
                CoreApplication.getInstance().tinyDB.putString(THEME_MODE, THEME.LIGHT_MODE.name)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            THEME.DARK_MODE -> {
                CoreApplication.getInstance().tinyDB.putString(THEME_MODE, THEME.DARK_MODE.name)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            THEME.DEFAULT_MODE -> {
                CoreApplication.getInstance().tinyDB.putString(THEME_MODE, THEME.DEFAULT_MODE.name)
                // up to Android P follow battery saver, later follow the system setting
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
            else -> {
                CoreApplication.getInstance().tinyDB.putString(THEME_MODE, THEME.LIGHT_MODE.name)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }


    fun getCurrentTheme(): THEME {
        val themeName = CoreApplication.getInstance().tinyDB.getString(THEME_MODE)
        // Any stored value other than the LIGHT_MODE or DARK_MODE names yields DEFAULT_MODE, so
        // the last two branches return the same thing.
        return if (themeName.equals(THEME.LIGHT_MODE.name)) THEME.LIGHT_MODE
        else if (themeName.equals(THEME.DARK_MODE.name)) THEME.DARK_MODE
        else if (themeName.equals(THEME.DEFAULT_MODE.name)) THEME.DEFAULT_MODE
        else THEME.DEFAULT_MODE
    }

    /**
     * These constant names are what gets persisted, so renaming one makes earlier stored choices
     * read back as DEFAULT_MODE.
     */
    enum class THEME {
        LIGHT_MODE, DARK_MODE, DEFAULT_MODE
    }

}
