/*
 * Shows the user guide from a bundled HTML asset in a WebView, with an up arrow that acts as Back.
 * In isGodMode both ad containers are emptied; otherwise loadADS fills the native container. The
 * screen is logged to analytics each time it starts.
 */
package com.obravik.app

import android.os.Bundle
import android.view.MenuItem
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityGuideBinding
import com.obravik.utils.AnalyticsUtils

class GuideActivity : BaseActivity() {
    private lateinit var binding: ActivityGuideBinding

    override fun onStart() {
        super.onStart()
        AnalyticsUtils.trackScreen(this, "GUIDE")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The action bar can be absent for some themes, so it is set up only when present.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(R.string.user_guide_title)
        }
        loadWebView()
        if (CoreApplication.instance.isGodMode) {
            binding.adNativeContainer.removeAllViews()
            // The banner container is only cleared here; loadADS puts nothing into it.
            binding.adBannerContainer.removeAllViews()
        } else {
            loadADS()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun loadADS() {
        loadNativeADMOB(binding.adNativeContainer, "NATIVE_GUIDE_ADMOB")
    }

    private fun loadWebView() {
        binding.webView.loadUrl("file:///android_asset/guide.html")
    }
}
