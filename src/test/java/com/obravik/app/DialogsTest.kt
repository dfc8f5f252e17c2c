/*
 * Checks the app's bottom-sheet dialogs in tests. The theme sheet must show the stored theme as
 * checked and apply the tapped one as the default night mode. Message sheets must ignore Back and
 * run their callback only from their buttons. The loading dialog must stay open until it is
 * hidden. Every check reads the newest dialog through latestDialog, so each check has to follow
 * right after the action that opens its dialog.
 */
package com.obravik.app

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.obravik.utils.Alert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DialogsTest : AppTest() {
    /**
     * Reads the tvMsg text of the newest dialog, so call it straight after the Alert call that
     * opened that dialog.
     */
    private fun message() = latestDialog().findViewById<TextView>(R.id.tvMsg).text.toString()

    @Test
    fun theThemeSheetChecksTheStoredThemeAndAppliesTheChoice() {
        // A fresh test has no stored theme, so the first round expects rbDefault. Each later round
        // expects the button pressed in the round before: rbDefault then rbDark, rbDark then
        // rbLight, rbLight then rbDefault.
        var stored = R.id.rbDefault
        for ((button, mode) in listOf(R.id.rbDark to AppCompatDelegate.MODE_NIGHT_YES, R.id.rbLight to AppCompatDelegate.MODE_NIGHT_NO,
                R.id.rbDefault to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
            // A new MainActivity each round builds the sheet again, so the checked button has to
            // come from the stored choice and not from the earlier sheet.
            click(start(MainActivity::class.java), R.id.action_theme)
            val sheet = latestDialog()
            assertEquals(stored, sheet.findViewById<RadioGroup>(R.id.rbgTheme).checkedRadioButtonId)
            sheet.findViewById<View>(button).performClick()
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            // A single tap on a radio button both applies the mode and closes the sheet.
            assertFalse(sheet.isShowing)
            stored = button
        }
    }

    /**
     * Presses Back first to prove the sheet stays open on Back. Then only the given button may
     * close it.
     */
    private fun press(button: Int) {
        val sheet = latestDialog()
        sheet.onBackPressed()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(button).performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun messageSheetsRunTheirCallbacksAndIgnoreBack() {
        val main = start(MainActivity::class.java)
        val calls = ArrayList<String>()
        Alert.showBottomDialog(main, "Saved it", { calls.add("ok") })
        assertEquals("Saved it", message())
        press(R.id.btnOK)
        // The same yes/no sheet opens twice, once for each button. The expected list ["ok", "yes",
        // "no"] shows that OK runs only the yes callback, Cancel runs only the no callback, and
        // each runs once.
        for (button in listOf(R.id.btnOK, R.id.btnCancel)) {
            Alert.showYesNoBottomDialog(main, "Sure?", { calls.add("yes") }, { calls.add("no") })
            press(button)
        }
        assertEquals(listOf("ok", "yes", "no"), calls)
        Alert.somethingWentWrong(main)
        assertEquals(main.getString(R.string.something_went_wrong), message())
        Alert.somethingWentWrongWithServer(main)
        assertEquals(main.getString(R.string.msg_can_not_connect_to_server), message())
    }

    @Test
    fun theLoadingDialogShowsUntilHiddenAndCannotBeCancelled() {
        val main = start(MainActivity::class.java)
        // Calls BaseActivity's showLoading or hideLoading by name through reflection. Setting
        // isAccessible lets the call work even when the method is not public.
        fun call(name: String) = BaseActivity::class.java.getDeclaredMethod(name).apply { isAccessible = true }.invoke(main)
        call("showLoading")
        val loading = latestDialog()
        assertTrue(loading is LoadingDialog)
        loading.onBackPressed()
        assertTrue(loading.isShowing)
        call("hideLoading")
        assertFalse(loading.isShowing)
    }
}
