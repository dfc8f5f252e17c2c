/*
 * Builds a PDF from gallery images, one image per page, and lets the user save it wherever they
 * choose. Images picked through ImagePicker come back in onActivityResult and are appended to
 * listPage, the list the grid adapter shows and whose order sets the page order. Export runs
 * createPDF, which writes the document to a cache file at savePath and then opens a
 * create-document request. The chosen URI returns in onActivityResult, where the cache file is
 * copied there and the cache directory is cleared. Menu items, ads and a back-press rating prompt
 * or double-press exit sit around this flow.
 */
package com.obravik.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.util.filetypedetector.FileType
import com.tom_roush.pdfbox.util.filetypedetector.FileTypeDetector
import com.obravik.CoreApplication
import com.obravik.adapter.CustomAdapter
import com.obravik.adapter.ItemMoveCallback
import com.obravik.app.databinding.ActivityMainBinding
import com.obravik.model.Dimension
import com.obravik.model.getScaledDimension
import com.obravik.model.PageItem
import com.obravik.utils.Alert
import com.obravik.utils.AnalyticsUtils
import com.obravik.utils.GooglePlay
import com.obravik.utils.LogUtil

import java.io.File

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes the banner and interstitial keys to BaseActivity, registers itself as the ad listener in
 * onCreate, and takes delete callbacks from the adapter through onDelete.
 */
class MainActivity : BaseActivity("BANNER_ADMOB", "INTERSTITIAL_ADMOB"), View.OnClickListener,
        BaseActivity.OnAdCloseListener, CustomAdapter.ClickListener {
    private lateinit var binding: ActivityMainBinding

    /**
     * Time in milliseconds of the last back press that showed the toast; a second press within
     * 2000 ms of it exits.
     */
    private var mBackPressed: Long = 0
    /**
     * Set just before showInterstitial so gotoNextScreen knows which screen to open; while null,
     * gotoNextScreen opens nothing.
     */
    private var mScreen: SCREEN? = null

    lateinit var adapter: CustomAdapter
    /**
     * Starts false. The first menu tap shows add and export and sets it true, and the next tap
     * hides them and sets it false. Add and export pass the current value, true while they are
     * shown, so they hide the buttons and then reset it to false.
     */
    private var closed = false
    private val rotateOpen: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim) }
    private val rotateClose: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim) }
    private val fromBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.from_bottom_anim) }
    private val toBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.to_bottom_anim) }
    /**
     * Cache file that holds the PDF between createPDF and the copy in onActivityResult.
     */
    lateinit var savePath: String
    /**
     * The same instance is handed to CustomAdapter, so the grid and createPDF read one list, and
     * its order is the page order in the PDF.
     */
    private val listPage = ArrayList<PageItem>()

    var touchHelper: ItemTouchHelper? = null

    enum class SCREEN {
        ABOUT,
        GUIDE
    }

    /**
     * Opens About or Guide according to mScreen; any other value does nothing.
     */
    override fun gotoNextScreen() {
        if (mScreen == SCREEN.ABOUT) {
            startActivity(Intent(this, AboutActivity::class.java))
        } else if (mScreen == SCREEN.GUIDE) {
            startActivity(Intent(this, GuideActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.app_name)
        setAdListener(this)
        // God mode skips loading ads entirely; it also hides the purchase item in
        // onPrepareOptionsMenu.
        if (CoreApplication.instance.isGodMode()) {
            LogUtil.d("Run in god mode")
        } else {
            loadADS()
        }
        init()
    }

    override fun loadADS() {
        LogUtil.d()
        loadInterstitial()
        loadBannerADMOB(binding.bannerAdViewContainer)
    }

    companion object {
        /**
         * Request code for the create-document intent, matched in onActivityResult to run the copy
         * step.
         */
        const val REQUEST_SAVE_FILE = 10042
    }

    /**
     * A non-empty MENU_PRO remote string shows the Pro item and moves Guide into the overflow
     * menu; an empty one hides Pro. If either item is missing, both keep their current state.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val actionPurchase = menu.findItem(R.id.action_purchase)
        val actionGuide = menu.findItem(R.id.action_guide)
        val actionPro = menu.findItem(R.id.action_pro)
        actionPurchase?.isVisible = !CoreApplication.instance.isGodMode()
        actionGuide?.isVisible = true
        if (actionPro != null && actionGuide != null) {
            val isVisible = !TextUtils.isEmpty(FirebaseRemoteConfig.getInstance().getString("MENU_PRO"))
            if (isVisible) {
                actionGuide.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                actionPro.isVisible = true
            } else {
                actionPro.isVisible = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_about) {
            mScreen = SCREEN.ABOUT
            // mScreen must be set before the ad is shown, or gotoNextScreen has no destination.
            showInterstitial()
            return true
        } else if (id == R.id.action_purchase) {
            showDonateDialog()
            return true
        } else if (id == R.id.action_guide) {
            mScreen = SCREEN.GUIDE
            showInterstitial()
            return true
        } else if (id == R.id.action_pro) {
            // Uses the same remote value whose presence made this item visible.
            GooglePlay.open(this, FirebaseRemoteConfig.getInstance().getString("MENU_PRO"))
            return true
        } else if (id == R.id.action_theme) {
            showThemeSettingDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * If the user has not yet tapped a rating-dialog button and remote config enables RATE, the
     * dialog is shown. Otherwise two presses within 2 seconds exit, and a single press only shows
     * a toast.
     */
    override fun onBackPressed() {
        //CHECK CLICK RATE OF USER
        val isClickedRate = CoreApplication.instance.tinyDB.getBoolean("click_rate")
        val showRate = FirebaseRemoteConfig.getInstance().getBoolean("RATE")
        if (!isClickedRate && showRate) {
            val dialog: AlertDialog = AlertDialog.Builder(this).setMessage(getString(R.string.do_you_like))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.rate) + " 4* 5*") { _: DialogInterface?, _: Int ->
                        AnalyticsUtils.rateEvent(false)
                        // Both buttons set click_rate, so the prompt stops after either one is
                        // tapped. Dismissing the cancelable dialog leaves the flag unset, so the
                        // prompt appears again on the next back press.
                        CoreApplication.instance.tinyDB.putBoolean("click_rate", true)
                        GooglePlay.open(this, applicationContext.packageName)
                        exit()
                    }.setPositiveButton(R.string.exit) { _, _ ->
                        CoreApplication.instance.tinyDB.putBoolean("click_rate", true)
                        exit()
                    }.create()
            dialog.show()
        } else if (mBackPressed + 2000 > System.currentTimeMillis()) {
            exit()
        } else {
            Toast.makeText(baseContext, R.string.msg_press_one_again, Toast.LENGTH_SHORT).show()
            mBackPressed = System.currentTimeMillis()
        }
    }

    /**
     * Has no branches; the menu, add and export buttons use their own listeners, set in init.
     */
    override fun onClick(view: View) {
        when (view.id) {
        }
    }

    private fun init() {
        // Lives in the cache directory, which onActivityResult deletes after copying, so each
        // export writes this file anew.
        savePath = applicationContext.cacheDir.absolutePath + "/Created.pdf"
        // Must run before createPDF uses any PDFBox class.
        PDFBoxResourceLoader.init(applicationContext)
        binding.menu.setOnClickListener {
            setVisibility(closed)
            setAnimation(closed)
            closed = !closed
        }

        binding.add.setOnClickListener {
            setVisibility(closed)
            setAnimation(closed)
            closed = false
            addImage()
        }

        binding.export.setOnClickListener {
            setVisibility(closed)
            setAnimation(closed)
            closed = false
            createPDF()
        }

        adapter = CustomAdapter(listPage, this)
        binding.recyclerView.apply {
            // Pages are shown in a three-column grid.
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            adapter = this@MainActivity.adapter
        }
        // Drag handling comes from ItemMoveCallback wrapping the adapter, attached through
        // touchHelper.
        val callback: ItemTouchHelper.Callback = ItemMoveCallback(adapter)
        touchHelper = ItemTouchHelper(callback)
        touchHelper!!.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Example: 1 page gives "1 page" and 3 give "3 pages". With 0 pages the title reads "Create
     * PDF" and the empty-state image is shown.
     */
    private fun updateTitle() {
        val total = listPage.size
        supportActionBar?.title = if (total > 0) {
            "$total ${if (total > 1) "pages" else "page"}"
        } else {
            "Create PDF"
        }
        binding.ivEmpty.visibility = if (total > 0) View.GONE else View.VISIBLE
    }

    /**
     * A false argument plays the opening animations; true plays the closing ones.
     */
    private fun setAnimation(clicked: Boolean) {
        if (!clicked) {
            binding.add.startAnimation(fromBottom)
            binding.export.startAnimation(fromBottom)
            binding.menu.startAnimation(rotateOpen)
        } else {
            binding.add.startAnimation(toBottom)
            binding.export.startAnimation(toBottom)
            binding.menu.startAnimation(rotateClose)
        }
    }

    private fun setVisibility(clicked: Boolean) {
        if (!clicked) {
            binding.add.visibility = View.VISIBLE
            binding.export.visibility = View.VISIBLE
        } else {
            binding.add.visibility = View.INVISIBLE
            binding.export.visibility = View.INVISIBLE
        }
    }

    private fun addImage() {
        // The picked image returns through onActivityResult with ImagePicker.REQUEST_CODE.
        ImagePicker.with(this).galleryOnly().start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == ImagePicker.REQUEST_CODE) {
                val uri = data.data!!
                // Each pick appends one page at the end of the list; notifyDataSetChanged redraws
                // the whole grid.
                listPage.add(PageItem(uri, System.currentTimeMillis()))
                adapter.notifyDataSetChanged()
                updateTitle()
            } else if (requestCode == REQUEST_SAVE_FILE) {
                try {
                    // Errors inside the coroutine never reach the catch below, so the handler takes them.
                    CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, e ->
                        e.printStackTrace()
                        Alert.toast(this@MainActivity, "Not saved")
                    }).launch {
                        withContext(Dispatchers.IO) {
                            val file = File(savePath)
                            if (file.exists() && file.isFile) {
                                // The whole PDF is read into memory and written in one call; use
                                // closes the output stream afterwards.
                                val stream = data.data?.let { contentResolver.openOutputStream(it) }
                                stream?.use {
                                    it.write(file.readBytes())
                                }
                            }
                            // Deletes the whole cache directory, including the PDF, so saving
                            // again needs a fresh export.
                            applicationContext.cacheDir.deleteRecursively()
                            LogUtil.d("done")
                        }
                        // Runs back on the main dispatcher after the IO block returns.
                        Alert.toast(this@MainActivity, "Saved")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * indexOf finds the position through PageItem equality, and the adapter is notified of the
     * removal before the list entry is removed.
     */
    override fun onDelete(item: PageItem) {
        val pos = listPage.indexOf(item)
        adapter.notifyItemRemoved(pos)
        listPage.removeAt(pos)
        updateTitle()
    }

    /**
     * Runs on the calling thread. Each page is added to the document before its image is read, so
     * when one image throws, its error is only printed and that page stays in the document without
     * an image.
     */
    private fun createPDF() {
        val document = PDDocument()
        try {
            for (page in listPage) {
                try {
                    val mediaPage = PDPage();
                    document.addPage(mediaPage)
                    val bytes = contentResolver.openInputStream(page.uri)!!.use { it.readBytes() }
                    // JPEG files are embedded as they are; other formats (PNG, WebP) are decoded
                    // and stored lossless.
                    val image = if (FileTypeDetector.detectFileType(bytes) == FileType.JPEG) JPEGFactory.createFromByteArray(document, bytes)
                        else LosslessFactory.createFromImage(document, BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                    // Page size in PDF points, taken from the page's bleed box.
                    val w = mediaPage.bleedBox.width
                    val h = mediaPage.bleedBox.height
                    LogUtil.d("Page: w-$w h-$h")
                    LogUtil.d("Image: w-${image.width} h-${image.height}")
                    val new = getScaledDimension(Dimension(image.width.toFloat(), image.height.toFloat()), Dimension(w, h))
                    LogUtil.d("Scale: w-${new.width} h-${new.height}")
                    // x and y centre the scaled size on the page. For example, a page 612 wide and
                    // a scaled width of 500 give x = 56.
                    val x = (w - new.width) / 2
                    val y = (h - new.height) / 2
                    // The content stream opens only once the image is read, as a stream left open
                    // makes document.save fail.
                    val contentStream = PDPageContentStream(document, mediaPage)
                    //Scale with width and height
                    contentStream.drawImage(image, x, y, new.width, new.height)
                    contentStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The document is saved and closed before the save request opens; the copy to the
            // chosen URI happens later in onActivityResult.
            document.save(savePath)
            // closing the document
            document.close()
            requestSaveFile()
        } catch (e: Exception) {
            e.printStackTrace()
            Alert.toast(this, "Not saved")
            // The document is closed on failure as well; no save request is made in that case.
            document.close()
        }
    }

    private fun requestSaveFile() {
        // Lets the user pick a location and name, with "document.pdf" suggested; the chosen URI
        // returns with REQUEST_SAVE_FILE.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_TITLE, "document.pdf")
        }
        startActivityForResult(intent, REQUEST_SAVE_FILE)
    }
}
