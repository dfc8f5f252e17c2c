/*
 * Runs a two-slide onboarding carousel built on AppIntro, drawn edge to edge under transparent
 * system bars with fading transitions. Skipping and finishing both go through goToNextPage. That
 * method stores true under INTRO in tinyDB and replaces this screen with MainActivity.
 * LogoActivity.openNextScreen reads the same flag, so later launches go straight to MainActivity.
 */
package com.obravik.app

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.paolorotolo.appintro.AppIntro
import com.github.paolorotolo.appintro.AppIntroFragment
import com.obravik.CoreApplication

class IntroActivity : AppIntro() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Immersive sticky mode hides the navigation bar, and the layout-stable and
        // layout-fullscreen flags let content sit under the system bars without shifting when they
        // reappear.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        addSlide(AppIntroFragment.newInstance(
                getString(R.string.title_intro_1),
                getString(R.string.intro_1),
                R.drawable.ic_pdf_intro,
                ContextCompat.getColor(this, R.color.md_red_500)))
        // The final slide has an empty description string, so only its title and image show.
        addSlide(AppIntroFragment.newInstance(
                getString(R.string.title_intro_3),
                "",
                R.drawable.ic_rocket_start,
                ContextCompat.getColor(this, R.color.md_green_500)))
        setFadeAnimation()
    }

    override fun onSkipPressed(currentFragment: Fragment) {
        super.onSkipPressed(currentFragment)
        goToNextPage()
    }

    override fun onDonePressed(currentFragment: Fragment) {
        super.onDonePressed(currentFragment)
        goToNextPage()
    }

    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
    }

    private fun goToNextPage() {
        // The flag is written before MainActivity starts, so an app closed right after this still
        // skips the intro on its next launch.
        CoreApplication.instance.tinyDB.putBoolean("INTRO", true)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
