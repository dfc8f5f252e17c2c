/*
 * Shows one app entry as a horizontal row with an icon and a name, and inflates its layout once
 * from either constructor. setData fills the row from an AppModel. It also makes a tap on the row
 * open that app's store entry through GooglePlay, treating the hosting context as an Activity.
 */
package com.obravik.app

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import com.obravik.app.databinding.AppItemsBinding
import com.obravik.model.AppModel
import com.obravik.utils.GooglePlay

class AppView : LinearLayout {
    private lateinit var binding: AppItemsBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val inflater = LayoutInflater.from(context)
        binding = AppItemsBinding.inflate(inflater, this, true)
    }

    fun setData(app: AppModel) {
        // A null or empty icon skips the load and leaves the image view as it was, so a reused row
        // keeps any earlier icon.
        if (!TextUtils.isEmpty(app.icon)) {
            Picasso.get().load(app.icon).into(binding.ivIcon)
        }
        binding.tvName.text = app.name
        setOnClickListener { GooglePlay.open(context as Activity, app.store!!) }
    }
}
