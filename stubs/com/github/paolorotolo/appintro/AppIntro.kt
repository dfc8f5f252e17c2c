/*
 * Stand-in for AppIntro (com.github.paolorotolo:appintro): its only served release is built on the
 * pre-AndroidX support library, whose Fragment types androidx code cannot take. It shows the added
 * slides one at a time with Skip, Next and Done buttons.
 */
package com.github.paolorotolo.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Slides move forward only through the Next button and cannot be swiped. The library shows them in
 * a swipeable pager with page indicators.
 */
abstract class AppIntro : AppCompatActivity() {
    private val slides = ArrayList<Fragment>()
    private var current = -1
    private var fade = false
    private val containerId = View.generateViewId()
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = containerId
        skipButton = barButton("Skip") { onSkipPressed(slides[current]) }
        nextButton = barButton("Next") { showSlide(current + 1) }
        doneButton = barButton("Done") { onDonePressed(slides[current]) }
        val bar = LinearLayout(this)
        bar.setBackgroundColor(Color.argb(96, 0, 0, 0))
        for (button in listOf(skipButton, nextButton, doneButton)) {
            bar.addView(button, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        root.addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        setContentView(root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (slides.isNotEmpty()) showSlide(0)
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
    }

    fun setFadeAnimation() {
        fade = true
    }

    open fun onSkipPressed(currentFragment: Fragment) {}

    open fun onDonePressed(currentFragment: Fragment) {}

    open fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {}

    private fun barButton(text: String, onClick: () -> Unit): Button {
        val button = Button(this)
        button.text = text
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setOnClickListener { onClick() }
        return button
    }

    private fun showSlide(index: Int) {
        val old = slides.getOrNull(current)
        current = index
        val transaction = supportFragmentManager.beginTransaction()
        if (fade) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(containerId, slides[index]).commitNow()
        val last = index == slides.size - 1
        skipButton.visibility = if (last) View.INVISIBLE else View.VISIBLE
        nextButton.visibility = if (last) View.GONE else View.VISIBLE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
        onSlideChanged(old, slides[index])
    }
}
