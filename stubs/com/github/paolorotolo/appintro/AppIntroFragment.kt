/*
 * Stand-in for AppIntro's slide (see AppIntro.kt): a title, a picture and a description on a
 * coloured background.
 */
package com.github.paolorotolo.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

class AppIntroFragment : Fragment() {
    /**
     * Builds the slide in code from the four arguments, with fixed padding and text sizes. The
     * library inflates a layout resource instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(48, 48, 48, 48)
        layout.setBackgroundColor(args.getInt(ARG_COLOR))
        layout.addView(text(args.getCharSequence(ARG_TITLE), 28f))
        val image = ImageView(requireContext())
        image.setImageResource(args.getInt(ARG_DRAWABLE))
        image.setPadding(0, 64, 0, 64)
        layout.addView(image)
        layout.addView(text(args.getCharSequence(ARG_DESCRIPTION), 16f))
        return layout
    }

    private fun text(value: CharSequence?, size: Float): TextView {
        val view = TextView(requireContext())
        view.text = value
        view.textSize = size
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.WHITE)
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_COLOR = "color"

        @JvmStatic
        fun newInstance(title: CharSequence, description: CharSequence, imageDrawable: Int, bgColor: Int): AppIntroFragment {
            val fragment = AppIntroFragment()
            val args = Bundle()
            args.putCharSequence(ARG_TITLE, title)
            args.putCharSequence(ARG_DESCRIPTION, description)
            args.putInt(ARG_DRAWABLE, imageDrawable)
            args.putInt(ARG_COLOR, bgColor)
            fragment.arguments = args
            return fragment
        }
    }
}
