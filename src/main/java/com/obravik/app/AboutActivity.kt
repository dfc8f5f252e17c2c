/*
 * Builds the about screen from its view binding: the app name, the version from the package
 * manager and an app card pointing at this package's store id. A screen view is logged on every
 * start, not only the first. Whether an ad loads is decided once in onCreate from god mode, and
 * BaseActivity's loadNativeADMOBSmall loads the ad under the key given in loadADS.
 */
package com.obravik.app

import android.os.Bundle
import android.view.MenuItem
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityAboutBinding
import com.obravik.model.AppModel
import com.obravik.utils.AnalyticsUtils

/**
 * Screen that shows the app's name and version, its own store card and a small native ad.
 */
class AboutActivity : BaseActivity() {
    private lateinit var binding: ActivityAboutBinding

    override fun onStart() {
        super.onStart()
        AnalyticsUtils.trackScreen(this, "ABOUT")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(R.string.about_title)
        }
        binding.tvAppName.setText(R.string.app_name)
        binding.tvVersion.text = getString(R.string.version, packageManager.getPackageInfo(packageName, 0).versionName)
        binding.appView.setData(AppModel(getString(R.string.app_name), "", packageName))
        // Read only here, at creation; a donor gets an empty container instead of an ad.
        if (CoreApplication.instance.isGodMode) {
            binding.adNativeContainer.removeAllViews()
        } else {
            loadADS()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun loadADS() {
        loadNativeADMOBSmall(binding.adNativeContainer, "NATIVE_ABOUT_ADMOB")
    }
}
