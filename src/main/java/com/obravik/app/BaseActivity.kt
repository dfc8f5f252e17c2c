/*
 * Base for app screens that adds ads, in-app purchases, review, theme and loading-dialog helpers.
 * Subclasses pass Remote Config keys to the constructor. The load methods then look up ad unit ids
 * under those keys and fill containers the caller supplies. showInterstitial gates full-screen ads
 * with a call counter and hands control to the OnAdCloseListener registered through setAdListener.
 * Native ads are requested only by a Timer that onResume starts and onPause cancels, and it reuses
 * whichever AdLoader was built last. Purchase results arrive as local broadcasts, received between
 * onCreate and onDestroy, and open a success or failure bottom dialog.
 */
package com.obravik.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.ads.AdmobRequest
import com.obravik.constance.KEY
import com.obravik.utils.Alert
import com.obravik.utils.LogUtil
import com.obravik.utils.ThemeHelper
import java.util.Timer
import java.util.TimerTask

/**
 * Both constructor values are Remote Config keys, not ad unit ids; the unit id is read under the
 * key at load time, and a null key turns that ad kind off, so loadBannerADMOB or loadInterstitial
 * then does nothing.
 */
abstract class BaseActivity(val BANNER_REMOTE_ID: String? = null, val INTERSTITIAL_REMOTE_ID: String? = null) : AppCompatActivity() {
    private val TAG = "BaseActivity"

    /**
     * Set by setAdListener; while it is null, showInterstitial's counting branch neither counts
     * nor navigates, and its other branches skip navigation.
     */
    private var mListener: OnAdCloseListener? = null
    /**
     * Created in onCreate, so showLoading and hideLoading throw
     * UninitializedPropertyAccessException if called before onCreate.
     */
    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Counts calls since the last interstitial appeared. Starting at Long's maximum makes the
     * first showInterstitial call pass the Remote Config threshold whatever its value.
     */
    private var mCurrentAds = Int.MAX_VALUE.toLong()
    private var adView: AdView? = null
    /**
     * Shared by both native loaders: whichever was called last replaces the other, and the timer
     * task reloads that one.
     */
    private var mAdLoaderNative: AdLoader? = null
    /**
     * Holds at most one ready interstitial; it is set on load and cleared once shown or failed, so
     * the same ad is never shown twice.
     */
    private var mInterstitialAdmob: InterstitialAd? = null
    /**
     * Replaced on each onResume and cancelled in onPause; a cancelled Timer cannot be scheduled
     * again, which is why runTimerNativeADS builds a new one.
     */
    private var mTimer: Timer? = Timer()
    /**
     * The native ad now on screen, kept so it can be destroyed when the next tick's ad replaces
     * it.
     */
    private var mNativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingDialog = LoadingDialog(this)
        // The receiver listens for purchase results that are broadcast within the app. It is
        // registered once, here, and unregistered in onDestroy, so each result arrives once.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mBroadcastReceiverBuyProduct, mIntentFilterBuyProduct)
    }

    protected fun setAdListener(listener: OnAdCloseListener?) {
        mListener = listener
    }


    interface OnAdCloseListener {
        fun gotoNextScreen()
    }

    /**
     * Example with INTERSTITIAL set to 3: the first call shows an ad and the counter becomes 1
     * when it appears; the next two calls raise it to 2 and 3 and navigate directly; the fourth
     * meets 3 >= 3 and shows again, so an ad appears on every third call. When no ad is loaded the
     * counter stays as is, so the next call tries again.
     */
    protected fun showInterstitial() {
        val controlNumber =
            FirebaseRemoteConfig.getInstance().getLong("INTERSTITIAL")
        if (mCurrentAds >= controlNumber) {
            if (mInterstitialAdmob != null) {
                // The callback is attached just before show so navigation waits until the ad is
                // dismissed or fails to show; both paths clear the used ad and start loading the
                // next one.
                mInterstitialAdmob!!.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            LogUtil.d()
                            mInterstitialAdmob = null
                            if (mListener != null) {
                                mListener!!.gotoNextScreen()
                            }
                            loadInterstitial()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            LogUtil.d()
                            mInterstitialAdmob = null
                            if (mListener != null) {
                                mListener!!.gotoNextScreen()
                            }
                            loadInterstitial()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            LogUtil.d()
                            // Reset when the ad appears, not on dismissal, so the count toward the
                            // next ad starts with this one.
                            mCurrentAds = 1
                        }
                    }
                mInterstitialAdmob!!.show(this@BaseActivity)
            } else {
                if (mListener != null) {
                    mListener!!.gotoNextScreen()
                }
            }
        } else {
            // Without a listener the counter is not raised either, so such calls never move toward
            // the next ad.
            if (mListener != null) {
                mCurrentAds++
                mListener!!.gotoNextScreen()
            }
        }
    }


    /**
     * Loads asynchronously; showInterstitial sees the ad only after onAdLoaded has run, so a call
     * made earlier just navigates.
     */
    protected fun loadInterstitial() {
        if (INTERSTITIAL_REMOTE_ID != null) {
            val id = FirebaseRemoteConfig.getInstance().getString(INTERSTITIAL_REMOTE_ID)
            InterstitialAd.load(this@BaseActivity,
                id,
                AdmobRequest.createAdRequest(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAdmob = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAdmob = null
                    }
                })
        }
    }

    /**
     * Each call clears the container and builds a fresh AdView sized to the screen width; onPause
     * and onResume pause and resume it, and onDestroy destroys it.
     */
    protected fun loadBannerADMOB(adViewContainer: RelativeLayout) {
        if (BANNER_REMOTE_ID != null) {
            val remoteId = FirebaseRemoteConfig.getInstance().getString(BANNER_REMOTE_ID)
            adViewContainer.removeAllViews()
            adView = AdView(this@BaseActivity)
            adView!!.adSize = adSize
            adView!!.adUnitId = remoteId
            adViewContainer.addView(adView)
            adView!!.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(loadAdError)
                    // On failure the view is destroyed and the container emptied, so a failed
                    // banner leaves no blank slot.
                    adView?.destroy()
                    adViewContainer.removeAllViews()
                }
            }
            adView!!.loadAd(AdmobRequest.createAdRequest())
        }
    }

    /**
     * Adaptive banners take a width in dp: for example 1080 pixels at density 2.75 gives 392.7,
     * truncated to 392.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels = outMetrics.widthPixels
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Builds a loader for the small layout, which binds only media, headline, body and call to
     * action; populateNativeAdView skips the other assets because their views stay null. No
     * request is sent here: the next UpdateNativeTask tick sends it.
     */
    protected fun loadNativeADMOBSmall(
        adNativeContainer: RelativeLayout,
        remoteId: String
    ) {
        // Cleared before the first ad arrives, so nothing stale shows while the loader waits for a
        // tick.
        adNativeContainer.removeAllViews()
        val id = FirebaseRemoteConfig.getInstance().getString(remoteId)
        mAdLoaderNative = AdLoader.Builder(this@BaseActivity, id)
        .forNativeAd { nativeAd -> // OnNativeAdLoadedListener implementation.
            val adView = layoutInflater.inflate(
                R.layout.ad_unified_small, null
            ) as NativeAdView
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            populateNativeAdView(nativeAd, adView)
            // Cleared again because each timer tick delivers a new ad, which replaces the previous
            // one in the container; the previous ad is then destroyed.
            adNativeContainer.removeAllViews()
            adNativeContainer.addView(adView)
            mNativeAd?.destroy()
            mNativeAd = nativeAd
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                adNativeContainer.removeAllViews()
            }
        })
        .withNativeAdOptions( NativeAdOptions.Builder().build())
        .build()
    }

    /**
     * Same flow as loadNativeADMOBSmall, but with the full layout, which also binds icon, price,
     * rating, store and advertiser views.
     */
    protected fun loadNativeADMOB(adNativeContainer: RelativeLayout, remoteId: String) {
        adNativeContainer.removeAllViews()
        val id = FirebaseRemoteConfig.getInstance().getString(remoteId)
        mAdLoaderNative = AdLoader.Builder(this@BaseActivity, id)
            .forNativeAd { nativeAd -> // OnNativeAdLoadedListener implementation.
                val adView = layoutInflater.inflate(
                    R.layout.ad_unified, null
                ) as NativeAdView
                adView.mediaView = adView.findViewById(R.id.ad_media)
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_icon)
                adView.priceView = adView.findViewById(R.id.ad_price)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.storeView = adView.findViewById(R.id.ad_store)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                populateNativeAdView(nativeAd, adView)
                adNativeContainer.removeAllViews()
                adNativeContainer.addView(adView)
                mNativeAd?.destroy()
                mNativeAd = nativeAd
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    adNativeContainer.removeAllViews()
                }
            })
            .withNativeAdOptions( NativeAdOptions.Builder().build())
            .build()
    }

    /**
     * Each subclass must implement this; this class never calls it, so the subclass decides when
     * its ads start loading.
     */
    abstract fun loadADS()

    /**
     * Runs on the Timer's own thread and sends a fresh request through the stored loader; ticks
     * before any native loader is built do nothing.
     */
    private inner class UpdateNativeTask : TimerTask() {
        override fun run() {
            if (mAdLoaderNative != null) {
                mAdLoaderNative!!.loadAd(AdmobRequest.createAdRequest())
            }
        }
    }


    /**
     * Fires at once (delay 0) and then every NATIVE_RATE milliseconds from Remote Config; Timer
     * rejects a period that is not positive with IllegalArgumentException.
     */
    private fun runTimerNativeADS() {
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mTimer = Timer()
        mTimer!!.scheduleAtFixedRate(
            UpdateNativeTask(),
            0,
            FirebaseRemoteConfig.getInstance().getLong("NATIVE_RATE")
        )
    }

    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (nativeAd.icon == null) {
            // Missing assets are made INVISIBLE rather than GONE, so the layout keeps its space
            // and the other views do not shift between ads.
            if (adView.iconView != null) {
                adView.iconView!!.visibility = View.INVISIBLE
            }
        } else {
            if (adView.iconView != null) {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable
                )
                adView.iconView!!.visibility = View.VISIBLE
            }
        }
        if (nativeAd.price == null) {
            if (adView.priceView != null) {
                adView.priceView!!.visibility = View.INVISIBLE
            }
        } else {
            if (adView.priceView != null) {
                adView.priceView!!.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }
        }
        if (nativeAd.store == null) {
            if (adView.storeView != null) {
                adView.storeView!!.visibility = View.INVISIBLE
            }
        } else {
            if (adView.storeView != null) {
                adView.storeView!!.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }
        }
        if (nativeAd.starRating == null) {
            if (adView.starRatingView != null) {
                adView.starRatingView!!.visibility = View.INVISIBLE
            }
        } else {
            if (adView.starRatingView != null) {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView!!.visibility = View.VISIBLE
            }
        }
        if (nativeAd.advertiser == null) {
            if (adView.advertiserView != null) {
                adView.advertiserView!!.visibility = View.INVISIBLE
            }
        } else {
            if (adView.advertiserView != null) {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView!!.visibility = View.VISIBLE
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Pausing stops both banner refresh and native reloads while the screen is hidden.
     */
    public override fun onPause() {
        if (adView != null) {
            adView!!.pause()
        }
        // onResume starts a new timer.
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        super.onPause()
    }

    /**
     * runTimerNativeADS fires immediately, so on returning to the screen the native ad reloads at
     * once if a loader has been built.
     */
    override fun onResume() {
        super.onResume()
        if (adView != null) {
            adView!!.resume()
        }
        runTimerNativeADS()
    }

    /**
     * Destroys the banner and removes the purchase receiver before super.onDestroy; after this no
     * purchase result reaches this screen.
     */
    public override fun onDestroy() {
        if (adView != null) {
            adView!!.destroy()
        }
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mBroadcastReceiverBuyProduct)
        super.onDestroy()
    }

    /**
     * Every startActivity(Intent) from this class or a subclass gets the slide transition,
     * including the relaunch after a purchase.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_activity, R.anim.slide_out_activity)
    }

    /**
     * Finishes this activity and every activity below it in the task that shares its affinity.
     */
    protected fun exit() {
        finishAffinity()
    }

    /**
     * requestReviewFlow and launchReviewFlow both return Tasks, so the flow is launched only
     * inside the first one's success listener; a failure is only logged.
     */
    protected fun showRateDialog() {
        val reviewManager = ReviewManagerFactory.create(this).apply {
            val request = requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = launchReviewFlow(this@BaseActivity, reviewInfo)
                    flow.addOnCompleteListener {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        LogUtil.d("Rate dialog complete")
                    }
                } else {
                    LogUtil.d("Rate dialog failed")
                    // There was some problem, continue regardless of the result.
                }
            }
        }
    }

    /**
     * Every donate button starts hidden and is shown only when the product list holds an id equal
     * to KEY.PRODUCTS[0], [1] or [2]; other products are ignored. With no list or an empty one,
     * the title reads "No item" and only Close remains.
     */
    protected fun showDonateDialog() {
        val mTemplateBuyDialog = BottomSheetDialog(this@BaseActivity, R.style.BottomMsgDialog)
        val view = layoutInflater.inflate(R.layout.layout_remove_ads, null)
        mTemplateBuyDialog.setContentView(view)
        // Not cancelable, so the sheet closes only through Close or a donate button.
        mTemplateBuyDialog.setCancelable(false)
        val btnDonate1 = view.findViewById<AppCompatButton>(R.id.btnDonate1)
        val btnDonate2 = view.findViewById<AppCompatButton>(R.id.btnDonate2)
        val btnDonate3 = view.findViewById<AppCompatButton>(R.id.btnDonate3)
        val btnClose = view.findViewById<AppCompatButton>(R.id.btnClose)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        btnDonate1.visibility = View.GONE
        btnDonate2.visibility = View.GONE
        btnDonate3.visibility = View.GONE
        btnClose.setOnClickListener { mTemplateBuyDialog.dismiss() }
        val mProductDetailList = CoreApplication.getInstance().mProductDetailList
        if (mProductDetailList == null || mProductDetailList.isEmpty()) {
            tvTitle.text = "No item"
        } else {
            for (productDetail in mProductDetailList) {
                if (productDetail.productId.contentEquals(KEY.PRODUCTS[0])) {
                    btnDonate1.text =
                        "Donate " + productDetail.oneTimePurchaseOfferDetails?.formattedPrice
                    btnDonate1.visibility = View.VISIBLE
                    // The sheet is dismissed before buyProduct; the outcome comes back later as a
                    // broadcast to mBroadcastReceiverBuyProduct.
                    btnDonate1.setOnClickListener {
                        mTemplateBuyDialog.dismiss()
                        CoreApplication.getInstance().buyProduct(this@BaseActivity, productDetail)
                    }
                } else if (productDetail.productId.contentEquals(KEY.PRODUCTS[1])) {
                    btnDonate2.text =
                        "Donate " + productDetail.oneTimePurchaseOfferDetails?.formattedPrice
                    btnDonate2.visibility = View.VISIBLE
                    btnDonate2.setOnClickListener {
                        mTemplateBuyDialog.dismiss()
                        CoreApplication.getInstance().buyProduct(this@BaseActivity, productDetail)
                    }
                } else {
                    if (productDetail.productId.contentEquals(KEY.PRODUCTS[2])) {
                        btnDonate3.text =
                            "Donate " + productDetail.oneTimePurchaseOfferDetails?.formattedPrice
                        btnDonate3.visibility = View.VISIBLE
                        btnDonate3.setOnClickListener {
                            mTemplateBuyDialog.dismiss()
                            CoreApplication.getInstance()
                                .buyProduct(this@BaseActivity, productDetail)
                        }
                    }
                }
            }
        }
        mTemplateBuyDialog.show()
    }


    /**
     * Property initializers run during construction, before onCreate, so the filter and receiver
     * exist when onCreate registers them.
     */
    private val mIntentFilterBuyProduct = IntentFilter(INTENT_FILTER_BUY_PRODUCT)
    private val mBroadcastReceiverBuyProduct: BroadcastReceiver = object : BroadcastReceiver() {
        // Intents without PURCHASE_RESPONSE_CODE are ignored; a code of 0 counts as success and
        // any other value as failure.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra(PURCHASE_RESPONSE_CODE)) {
                    val purchaseResponseCode = intent.getIntExtra(PURCHASE_RESPONSE_CODE, -1)
                    if (purchaseResponseCode == 0) {
                        Log.d(TAG, "Purchase is premium upgrade. Congratulating user.")
                        Alert.showBottomDialog(
                            this@BaseActivity,
                            getString(R.string.purchase_success),
                            Runnable {
                                // On confirm, the app's launch activity is started with CLEAR_TOP
                                // and NEW_TASK and this screen finishes, so the user lands on the
                                // launch screen with the activities above it cleared.
                                val launchIntent =
                                    packageManager.getLaunchIntentForPackage(packageName)
                                if (launchIntent != null) {
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                startActivity(launchIntent!!)
                                finish()
                            })
                    } else {
                        Alert.showBottomDialog(
                            this@BaseActivity,
                            getString(R.string.purchase_unsuccess)
                        )
                    }
                }
            }
        }
    }

    /**
     * Senders must use INTENT_FILTER_BUY_PRODUCT as the action and PURCHASE_RESPONSE_CODE as the
     * int extra key, sent through LocalBroadcastManager, or the receiver never sees them.
     */
    companion object {
        const val INTENT_FILTER_BUY_PRODUCT = "COM.OBRAVIK.INTENT_FILTER_BUY_PRODUCT"
        const val PURCHASE_RESPONSE_CODE = "PURCHASE_RESPONSE_CODE"
    }

    /**
     * Picking a radio button applies that theme through ThemeHelper and closes the sheet.
     */
    protected fun showThemeSettingDialog() {
        val dialog = BottomSheetDialog(this, R.style.BottomMsgDialog)
        val view = layoutInflater.inflate(R.layout.dialog_theme_setting, null)
        dialog.setContentView(view)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rbgTheme)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.rbDark -> {
                    ThemeHelper.applyTheme(ThemeHelper.THEME.DARK_MODE)
                }
                R.id.rbLight -> {
                    ThemeHelper.applyTheme(ThemeHelper.THEME.LIGHT_MODE)
                }
                R.id.rbDefault -> {
                    ThemeHelper.applyTheme(ThemeHelper.THEME.DEFAULT_MODE)
                }
            }
            dialog.dismiss()
        }
        // Any theme other than light or dark preselects the default button.
        when(ThemeHelper.getCurrentTheme()) {
            ThemeHelper.THEME.LIGHT_MODE -> radioGroup.check(R.id.rbLight)
            ThemeHelper.THEME.DARK_MODE -> radioGroup.check(R.id.rbDark)
            else -> radioGroup.check(R.id.rbDefault)
        }
        dialog.show()
    }

    /**
     * Both rely on mLoadingDialog, which exists only after onCreate.
     */
    protected fun showLoading() {
        mLoadingDialog.show()
    }

    protected fun hideLoading() {
        mLoadingDialog.hide()
    }
}
