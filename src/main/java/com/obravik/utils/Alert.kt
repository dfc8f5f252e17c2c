/*
 * Shows messages to the user as bottom sheet dialogs or short toasts. The two error helpers load a
 * string resource and pass it to showBottomDialog. The dialog builders inflate a layout, fill its
 * button and message views, and show the sheet. They then attach click listeners that log the
 * call, dismiss the sheet and run the optional callback.
 */
package com.obravik.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obravik.app.R

object Alert {
    fun somethingWentWrong(context: Activity) {
        showBottomDialog(context, context.getString(R.string.something_went_wrong))
    }

    fun somethingWentWrongWithServer(context: Activity) {
        showBottomDialog(context, context.getString(R.string.msg_can_not_connect_to_server))
    }

    @JvmStatic
    fun toast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Both buttons close the sheet. OK runs onOk and Cancel runs onNo, and either callback may be
     * null, in which case its button only closes the sheet.
     */
    fun showYesNoBottomDialog(activity: Activity, message: String? = null, onOk: Runnable? = null, onNo: Runnable? = null, textOK: String = "OK", textCancel:String="Cancel") {
        val bottomSheetView = activity.layoutInflater.inflate(R.layout.dialog_yes_no_message, null)
        val btnOK = bottomSheetView.findViewById<AppCompatButton>(R.id.btnOK)
        val btnCancel = bottomSheetView.findViewById<AppCompatButton>(R.id.btnCancel)
        val tvMsg = bottomSheetView.findViewById<TextView>(R.id.tvMsg)
        btnOK.text = textOK
        btnCancel.text=textCancel
        tvMsg.text = message ?: ""
        val bottomSheetDialog = BottomSheetDialog(activity, R.style.BottomMsgDialog)
        bottomSheetDialog.setContentView(bottomSheetView)
        // With cancelling turned off, the sheet is meant to close only through its buttons'
        // listeners.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.show()

        // The sheet is dismissed before the callback runs, so a callback that opens another dialog
        // does not stack it on top of this one.
        btnOK.setOnClickListener { v: View? ->
            LogUtil.d()
            bottomSheetDialog.dismiss()
            onOk?.run()
        }

        btnCancel.setOnClickListener { v: View? ->
            LogUtil.d()
            bottomSheetDialog.dismiss()
            onNo?.run()
        }
    }


    /**
     * Single-button variant: the button closes the sheet and then runs onOk if one was given.
     */
    fun showBottomDialog(activity: Activity, message: String? = null, onOk: Runnable? = null, textOK: String = "OK") {
        val bottomSheetView: View = activity.layoutInflater.inflate(R.layout.dialog_message, null)
        val btnOK = bottomSheetView.findViewById<AppCompatButton>(R.id.btnOK)
        val tvMsg = bottomSheetView.findViewById<TextView>(R.id.tvMsg)
        btnOK.text = textOK
        tvMsg.text = message ?: ""
        val bottomSheetDialog = BottomSheetDialog(activity, R.style.BottomMsgDialog)
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.show()

        btnOK.setOnClickListener { v: View? ->
            LogUtil.d()
            bottomSheetDialog.dismiss()
            onOk?.run()
        }
    }
}
