/*
 * Loads the image named by the "source" argument, cuts the subject out of it with a segmentation
 * model, and lets the user stack backgrounds, blur tiles, spiral overlays, a filtered sketch
 * layer, text and stickers inside flMain. A main TabLayout calls onMainTabSelected, which first
 * runs resetViews to hide every tool panel and then shows the one matching the tab's tag string;
 * the text and sticker panels slide in and out through translationY. originalBitmap,
 * processedBitmap (the cut-out) and blurredBitmap are shared by the blur, sketch and background
 * paths, and applySketchFilter reads sketchMode, colorValue and sketchLineValue each time it
 * renders. onCreate must run first because it sets mImageUri and dataHelper, and the @BindView
 * fields are usable only after onCreateView binds them. Premium items open a purchase screen with
 * request code 2114, and onActivityResult reapplies the pending watermark, spiral or sketch
 * choice.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.Quanerix.MirrorPhotoEditorCollage.R
import com.Quanerix.MirrorPhotoEditorCollage.adapter.BgListItemAdapter
import com.Quanerix.MirrorPhotoEditorCollage.adapter.ColorsListAdapter2
import com.Quanerix.MirrorPhotoEditorCollage.adapter.FitCategoryItemAdapter
import com.Quanerix.MirrorPhotoEditorCollage.adapter.FitRatioItemAdapter
import com.Quanerix.MirrorPhotoEditorCollage.adapter.FontListAdapter
import com.Quanerix.MirrorPhotoEditorCollage.adapter.SketchModesAdapter
import com.Quanerix.MirrorPhotoEditorCollage.adapter.StickerAdapter1
import com.Quanerix.MirrorPhotoEditorCollage.baseclass.BaseActivity
import com.Quanerix.MirrorPhotoEditorCollage.component.ImageTouchListener
import com.Quanerix.MirrorPhotoEditorCollage.component.StartPointSeekBar
import com.Quanerix.MirrorPhotoEditorCollage.model.DataHelper
import photo.editor.core.data.FontAssets
import com.Quanerix.MirrorPhotoEditorCollage.segmentation.DeeplabFactory
import com.Quanerix.MirrorPhotoEditorCollage.segmentation.DeeplabInterface
import com.Quanerix.MirrorPhotoEditorCollage.utility.AppUtils
import com.Quanerix.MirrorPhotoEditorCollage.utility.BitmapOps
import com.Quanerix.MirrorPhotoEditorCollage.utility.BitmapScaler
import com.Quanerix.MirrorPhotoEditorCollage.utility.DisplayScaler
import com.Quanerix.MirrorPhotoEditorCollage.utility.ImageLoadedEvent
import com.Quanerix.MirrorPhotoEditorCollage.utility.ImageUtils
import com.Quanerix.MirrorPhotoEditorCollage.utility.Logger
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipIconEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import org.greenrobot.eventbus.EventBus
import org.wysaid.nativePort.CGENativeLibrary
import photo.editor.core.data.ColorItem

class SuperEditFragment : Fragment() {

    private val viewCache = mutableMapOf<Int, View?>()

    private val handler = Handler()

    // --- Panel / tab state ---
    var panelOpen: Boolean = false
    /**
     * Position in tabLayout of the main tab tagged "Text", recorded by addMainTabs;
     * animateTextPanel recolors that tab. It stays 0 when no tab carries that tag.
     */
    private var textTabIndex: Int = 0
    /**
     * Position in tabLayout of the main tab tagged "Stickers", recorded by addMainTabs and
     * recolored by animateStickerPanel; 0 when no tab has the tag.
     */
    private var stickerTabIndex: Int = 0

    // Tab colors
    private val tabSelectedColor = R.color.catSelected

    /**
     * These three hold color resource ids, not ARGB values; setTabColor, updateTabBackground and
     * addEditTab resolve them through ContextCompat.getColor before use.
     */
    private val tabSelectedBgColor = R.color.catSelectedBg

    private val tabNormalColor = R.color.catNormal

    /**
     * The subject cut-out: the original's pixels kept in proportion to the mask's alpha by
     * maskBitmap. It is written either by SketchProcessTask on a background thread or by
     * segmentImage, and it stays null until one of them succeeds.
     */
    var processedBitmap: Bitmap? = null
    // The background segmentation started in onViewCreated; applySketchFilter waits for it.
    private var sketchProcessTask: SketchProcessTask? = null
    /**
     * Set to true only by background category 4 in selectBackgroundItem and reset to false on
     * every category choice; while true, a tap in the background list sets the resource as ivBg's
     * background instead of drawing a tiled bitmap.
     */
    var useAltAdapter: Boolean = false
        private set

    /**
     * Read from the "Spiral" argument in onCreate; when true, onViewCreated selects the spiral tab
     * and opens its panel right away.
     */
    private var openSpiral: Boolean = false

    /**
     * Index into dataHelper.spirals() chosen in the spiral list. Index 0 or any out-of-range value
     * clears both spiral images instead of loading one; onActivityResult reads it again after a
     * purchase.
     */
    var selectedSpiralIndex: Int = 0
    /**
     * Percentage turned into the line filter's line size by mapPercent(value, 0, 1): the starting
     * 55 gives 0.55. The sketch line seek bar overwrites it on every move.
     */
    var sketchLineValue = 55
    /**
     * Re-entry guard for saveImage: true means no save is running. It is cleared for the duration
     * of a save and set back afterwards.
     */
    private var isSharing: Boolean = true

    /**
     * Title of the active sketch mode. applySketchFilter picks its branch by comparing this exact
     * string with fixed titles, so a title in dataHelper.sketchModes() that matches none of them
     * only gets the base colored sketch.
     */
    var sketchMode: String = DataHelper.getInstance().sketchModes()[0].title

    /**
     * Index of the last tapped sketch mode, kept even when that mode is premium so
     * onActivityResult can apply it after the purchase screen returns.
     */
    var sketchPosition: Int = 0
    /**
     * Per-channel distance used by removeBackgroundColor when deciding whether a pixel matches the
     * corner color.
     */
    private var colorTolerance = 20

    // Working bitmaps
    lateinit var sketchBitmap: Bitmap
    /**
     * Mutable copy of the bitmap handed to removeBackgroundColor; it exists only so pixels can be
     * read without touching the caller's bitmap.
     */
    private var workingBitmap: Bitmap? = null
    /**
     * Most recent result of removeBackgroundColor. The next call recycles it before building a new
     * one, so a bitmap returned earlier must be used up before calling again.
     */
    private var filteredBitmap: Bitmap? = null
    // Images
    lateinit var originalBitmap: Bitmap

    /**
     * Fill color for the sketch lines while useSolidColor is true. The "Colored" mode replaces
     * pure black or white with an entry of the color list; the sketch color list sets it directly.
     */
    var colorValue = Color.BLACK
    /**
     * Created lazily by buildExitDialog the first time handleBackPress finds nothing left to
     * close, then reused for later presses.
     */
    private var exitDialog: AlertDialog? = null
    /**
     * Chooses the sketch fill in applySketchFilter: true paints the lines with colorValue, false
     * paints them with a radial gradient.
     */
    private var useSolidColor = true

    // Selections
    private var selectedBgIndex = 0
    /**
     * Assigned in onCreate; every tab, ratio, category, spiral, top frame and sketch mode list
     * below is read from it, often by index on each access.
     */
    lateinit var dataHelper: DataHelper


    /**
     * These adapters are created in setupRecyclerViews, which onViewCreated calls;
     * selectBackgroundItem and the sticker tab listener use them afterwards, so they must not be
     * touched before that call.
     */
    lateinit var fitAdapter: FitRatioItemAdapter
    lateinit var fitCatAdapter: FitCategoryItemAdapter
    lateinit var bgListItemAdapter: BgListItemAdapter
    lateinit var spiralListAdapter: BgListItemAdapter
    lateinit var topframeAdapter: BgListItemAdapter
    lateinit var sketchModesAdapter: SketchModesAdapter
    lateinit var stickerAdapter: StickerAdapter1

    // Params for blur rendering
    private var blurParam: String = "#unpack @blur lerp "
    /**
     * Width divided by height of the decoded original, e.g. 1024 x 768 gives 1.333. It is the
     * starting zoom, the zoom for ratio position 0 and the factor iv_fill uses to size the
     * container.
     */
    var aspectRatio: Float = 0f
        private set
    /**
     * False for premium users and after a watermark reward or any purchase result; onViewCreated
     * and onActivityResult hide the watermark view to match.
     */
    private var showWatermark = true

    /**
     * Index of the selected sticker category. It comes from the tab's tag, which addStickerTab
     * sets to the tab's position, and indexes dataHelper.stickerTabs().
     */
    var selectedTabIndex: Int = 0

    /**
     * One listener shared by four seek bars; onProgressChanged and onStopTrackingTouch tell them
     * apart by comparing the bar object itself.
     */
    private val seekListener = object : StartPointSeekBar.OnSeekChangeListener {
        override fun onProgressChanged(seekBar: StartPointSeekBar, progress: Float) {
            when (seekBar) {
                // Both blur bars rebuild blurredBitmap from the original with the new amount. Only
                // sb_blurness also reloads the four tile views, and each tile receives its own
                // copy because the next updateBlurImage recycles blurredBitmap.
                sb_blur,sb_blurness -> {
                    blurAmount = progress
                    updateBlurImage()
                    if(seekBar==sb_blurness){
                        Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg1)
                        Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg2)
                        Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg3)
                        Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg4)
                    }
                }
                sb_sketchline -> {
                    // Progress is truncated to an int, and the whole sketch pipeline, GPU filters
                    // included, runs again on every progress change.
                    sketchLineValue = progress.toInt()
                    applySketchFilter()
                }
            }
        }

        override fun onStopTrackingTouch(seekBar: StartPointSeekBar, progress: Float) {
            // The tile count is applied only when the thumb is released. Progress is rounded, so
            // 2.4 becomes 2 and shows ivBg, ivBg1 and ivBg2 while ivBg3 and ivBg4 are hidden.
            if (seekBar == sb_squareCount) {
                when (Math.round(progress)) {
                    0 -> {
                        ivBg.visibility = View.VISIBLE
                        ivBg1.visibility = View.INVISIBLE
                        ivBg2.visibility = View.INVISIBLE
                        ivBg3.visibility = View.INVISIBLE
                    }
                    1 -> {
                        ivBg.visibility = View.VISIBLE
                        ivBg1.visibility = View.VISIBLE
                        ivBg2.visibility = View.INVISIBLE
                        ivBg3.visibility = View.INVISIBLE
                    }
                    2 -> {
                        ivBg.visibility = View.VISIBLE
                        ivBg1.visibility = View.VISIBLE
                        ivBg2.visibility = View.VISIBLE
                        ivBg3.visibility = View.INVISIBLE
                    }
                    3 -> {
                        ivBg.visibility = View.VISIBLE
                        ivBg1.visibility = View.VISIBLE
                        ivBg2.visibility = View.VISIBLE
                        ivBg3.visibility = View.VISIBLE
                    }
                    4 -> {
                        ivBg.visibility = View.VISIBLE
                        ivBg1.visibility = View.VISIBLE
                        ivBg2.visibility = View.VISIBLE
                        ivBg3.visibility = View.VISIBLE
                        ivBg4.visibility = View.VISIBLE
                        // Count 4 returns here so that ivBg4 stays visible; any rounded value
                        // outside 0 to 4 also returns and leaves the tiles as they were.
                        return
                    }

                    else -> return
                }

                // Reached only for counts 0 to 3, none of which uses the fourth tile.
                ivBg4.visibility = View.INVISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both tasks go through AsyncTask.execute, which runs them one at a time on a shared
        // serial executor, so the model initialization here finishes before SketchProcessTask's
        // background work begins.
        startLoadingInterface()
        // The decode is requested at up to 1024 x 1024. A null result returns here, and then none
        // of the tab, seek bar or list setup below runs.
        originalBitmap = ImageUtils.getInstance().loadBitmap(
            requireContext(),
            mImageUri, 1024, 1024
        ) ?: return
        aspectRatio = originalBitmap.width.toFloat() / originalBitmap.height.toFloat()
        // The task is stored so applySketchFilter can wait on it instead of running the model a
        // second time in parallel.
        val task = SketchProcessTask()
        task.execute(null)
        sketchProcessTask = task

        setupRecyclerViews()
        // flMain has no size until its first layout pass. The listener removes itself on its first
        // call so the sizing below runs once, and the older removal method is used below Jelly
        // Bean, where the newer one does not exist.
        flMain.viewTreeObserver.addOnGlobalLayoutListener ( object  : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                         flMain.viewTreeObserver.removeGlobalOnLayoutListener(this)
                     } else {
                            flMain.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                     }

                     // zoom starts at the photo's aspect ratio, so the canvas first takes the
                     // image's shape. The panels are hidden only now because animateTextPanel's
                     // hidden offset depends on the laid-out panel height.
                     viewHeight = flMain.height
                     viewWidth=flMain.width
                     zoom = aspectRatio
                     updateCanvasSize()
                     animateStickerPanel(false)
                     animateTextPanel(false)
                 }
         })

        // The ratio list starts hidden; the "Fit" tab shows it.
        rvRatio.visibility= View.INVISIBLE
        // Default touch setup: iv_image gets an ImageTouchListener paired with iv_original.
        // resetViews restores this same pairing whenever a tab changes.
        iv_image.setOnTouchListener(ImageTouchListener(iv_original))
        addMainTabs()

        tabLayout.isSelected = true

        // onTabSelected toggles panelOpen. When a panel is open, choosing another tab closes
        // everything, because onMainTabSelected(null) only runs resetViews, and greys the tab; the
        // next choice opens one. For example, tapping Blur with nothing open shows the blur panel,
        // and then tapping Text hides everything without opening the text panel.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (panelOpen) {
                    onMainTabSelected(null)
                    setTabColor(false,tab)
                } else {
                    onMainTabSelected(tab)
                    setTabColor(true,tab)
                }
                panelOpen = !panelOpen

            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
               setTabColor(false,tab)

            }

            // Reselecting the current tab always reopens its panel and leaves panelOpen unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {
                setTabColor(true,tab)
                onMainTabSelected(tab)
            }
        })

        // Starts with every tool panel hidden and both slide panels lowered.
        resetViews()
        // The loop keeps the last main tab tagged "Spiral"; if there is none, index stays 0 and
        // the first tab is opened. select() passes through the listener above, and the explicit
        // calls afterwards open the spiral panel whatever that listener did.
        if (openSpiral) {
            var index=0
            for(i in 0 until dataHelper.mainTabs().size){

                val tabTag=dataHelper.mainTabs()[i].tag
                if(tabTag=="Spiral")
                    index=i

            }
            val spiralTab=tabLayout.getTabAt(index)!!
            spiralTab.select()
            setTabColor(true,spiralTab)
            onMainTabSelected(spiralTab)
        }
        // Sticker callbacks and corner icons must be set before any sticker is added; addDemoText
        // and the sticker list add them later.
        setupStickerListener()
        setupStickerIcons()
        addStickerTabs()

        tlSticker.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag is the position set in addStickerTab, so the cast to Int holds for every
                // sticker tab; selecting swaps the grid's items without changing the tab
                // background.
                selectedTabIndex=tab.tag as Int
                stickerAdapter.updateData(context,dataHelper.stickerTabs()[selectedTabIndex].subItems,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabBackground(false,tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                updateTabBackground(true,tab)
                selectedTabIndex=tab.tag as Int
                stickerAdapter.updateData(context,dataHelper.stickerTabs()[selectedTabIndex].subItems,false)
            }
        })
        // Whether this reaches onTabSelected or onTabReselected, the sticker adapter ends up
        // loaded with category 0's items and the tab is highlighted.
        val firstStickerTab = tlSticker.getTabAt(0)!!
        firstStickerTab.select()
        updateTabBackground(true,firstStickerTab)
        setupFontAndColorControls()
        addTextTabs()
        // Moving between text tools fires onTabUnselected for the old tab, which hides every
        // sub-tool, before onTabSelected for the new one, so only the new tab's tool stays
        // visible.
        tlTextTools.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabColor(true,tab)
                onTextTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabColor(false,tab)
                onTextTabSelected(null)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                setTabColor(true,tab)
                onTextTabSelected(tab)
            }
        })
        // Selects the first text tool so its sub-tool list is showing when the text panel first
        // opens.
        val firstTextTab = tlTextTools.getTabAt(0)!!
        firstTextTab.select()
        setTabColor(true,firstTextTab)
        sb_blur.thumbColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent)
        sb_blur.setOnSeekBarChangeListener(seekListener)
        // Both blur bars span 0 to 1 and start at blurAmount, 0.5; that value is appended to
        // blurParam in updateBlurImage.
        sb_blur.setRange(0f, 1f, 0f)
        sb_blur.progress = blurAmount

        sb_squareCount.thumbColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent)

        sb_squareCount.setOnSeekBarChangeListener(seekListener)
        // The tile count spans 0 to 4 and starts at 0, meaning only ivBg shows.
        sb_squareCount.setRange(0f, 4f, 0f)
        sb_squareCount.progress=0f
        sb_blurness.thumbColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent)
        sb_blurness.setOnSeekBarChangeListener(seekListener)
        sb_blurness.setRange(0f, 1f, 0f)
        sb_blurness.progress=blurAmount

        sb_sketchline.thumbColor = ContextCompat.getColor(requireActivity(), R.color.colorAccent)
        sb_sketchline.setOnSeekBarChangeListener(seekListener)
        sb_sketchline.setRange(70f, 40f, 70f)
        sb_sketchline.progress = sketchLineValue.toFloat()
        // Every layered image scales and rotates around its top-left corner. Because of that, the
        // Sketch branch can copy iv_image's x, y and scale onto iv_sketchy and have both layers
        // cover the same pixels.
        iv_image.pivotX = 0f
        iv_image.pivotY = 0f

        iv_original.pivotX = 0f
        iv_original.pivotY = 0f
        iv_sketchy.pivotX = 0f
        iv_sketchy.pivotY = 0f
        iv_bk_spiral.pivotX = 0f
        iv_bk_spiral.pivotY = 0f

        iv_frnt_spiral.pivotX = 0f
        iv_frnt_spiral.pivotY = 0f

        // Tapping the watermark opens the purchase screen with origin "Watermark".
        watermark.setOnClickListener { v -> onWatermarkClick(v) }
        // showWatermark is just the inverse of the premium check, so the condition below comes
        // down to hiding the watermark for premium users only.
        showWatermark = !AppUtils.isPremium(activity)
        if (AppUtils.isPremium(activity) || !showWatermark) {
            watermark.visibility = View.GONE
        } else {
            watermark.visibility = View.VISIBLE
        }
    }

    private fun onWatermarkClick(view: View?) {
        // onActivityResult handles request code 2114 and looks for "Watermark" in the returned
        // "from" extra to hide the watermark.
        val intent = Intent(activity, PurchasePremiumActivity::class.java)
        intent.putExtra("fromActivity", "Watermark")
        intent.putExtra("path", "")
        startActivityForResult(intent, 2114)
    }

    private fun startLoadingInterface() {
        LoadInterfaceTask().execute(null)
    }

    /**
     * Initializes the shared segmentation model on a background thread; the returned flag is not
     * read, since there is no onPostExecute.
     */
    private inner class LoadInterfaceTask : AsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg voids: Void?): Boolean {
            return DeeplabFactory.getInstance().initialize(requireContext().applicationContext)
        }
    }

    /**
     * Runs segmentation off the UI thread at startup. On success it leaves the cut-out in
     * processedBitmap, and onPostExecute shows both layers.
     */
    private inner class SketchProcessTask : AsyncTask<Void, Void, Boolean>() {

        lateinit var deeplabInterface: DeeplabInterface

        override fun onPreExecute() {
            super.onPreExecute()
            // The model instance is fetched in onPreExecute, which runs on the UI thread, before
            // doInBackground starts.
            deeplabInterface = DeeplabFactory.getInstance()
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            val decodedWidth = originalBitmap.width
            val decodedHeight = originalBitmap.height
            val fragment = this@SuperEditFragment

            // The decoded size is posted as an ImageLoadedEvent through EventBus from the UI
            // thread, while the segmentation goes on in the background.
            requireActivity().runOnUiThread { postDecodedSize(fragment,decodedWidth,decodedHeight) }
            // Scales the image so its longer side equals the model's input size: with an input
            // size of 512, a 1024 x 768 image gives ratio 0.5 and a 512 x 384 input.
            val ratio = deeplabInterface.getInputSize().toFloat() / Math.max(originalBitmap.width, originalBitmap.height).toFloat()
            val resizeWidth = Math.round(decodedWidth * ratio)
            val resizeHeight = Math.round(decodedHeight * ratio)
            Logger.log("resize bitmap: ratio = %f, [%d x %d] -> [%d x %d]", ratio, decodedWidth, decodedHeight, resizeWidth, resizeHeight)

            val resizeBitmap = BitmapScaler.scale(originalBitmap, resizeWidth, resizeHeight)
            try {
                val segmentMask = deeplabInterface.segment(resizeBitmap)
                if (segmentMask != null) {
                    // The mask is cropped around its center to the resized image's size, then
                    // stretched back to the decoded size. A 512 x 512 mask with a 512 x 384 image
                    // gives offsets (0, 64) and a 512 x 384 crop.
                    val maskCrop = BitmapOps.crop(segmentMask, (segmentMask.width - resizeWidth) / 2, (segmentMask.height - resizeHeight) / 2, resizeWidth, resizeHeight)
                    val mask = AppUtils.getInstance().applyMask(
                        requireContext(),
                        BitmapOps.resize(maskCrop, decodedWidth, decodedHeight)!!
                    )
                    // processedBitmap is set on the background thread here and read on the UI
                    // thread in onPostExecute and applySketchFilter.
                    processedBitmap= maskBitmap(originalBitmap,mask)

                    // Any exception from segmentation or masking falls through to false and leaves
                    // processedBitmap null; applySketchFilter then tries again on the UI thread
                    // through segmentImage.
                    return true
                }
            } catch (ex: Exception) {
            }

            return false
        }
        private fun postDecodedSize(fragment: SuperEditFragment,decodedWidth: Int, decodedHeight: Int) {
            val event = ImageLoadedEvent(fragment.mImageUri, decodedWidth, decodedHeight)
            EventBus.getDefault().post(event)
        }

        override fun onPostExecute(success: Boolean?) {
            super.onPostExecute(success)
            // Runs on the UI thread after doInBackground: the cut-out goes into iv_image, which
            // sits above iv_original, the full photo.
            if (processedBitmap != null)
                iv_image.setImageBitmap(processedBitmap)
            if (originalBitmap != null)
                iv_original.setImageBitmap(originalBitmap)
        }
    }

    /**
     * Slides the text tool panel. Expanding moves it to translationY 0, and hiding pushes it down
     * by twice its height plus 60 px, e.g. 200 px high gives 460. The main Text tab is recolored
     * to match; a missing tab only skips the recoloring.
     */
    fun animateTextPanel(expand: Boolean) {

        val tab = tabLayout.getTabAt(textTabIndex)

        if (expand) {
            text_sticker.animate()
                .setDuration(300)
                .translationY(0f)
                .start()
            if(tab==null) return
            setTabColor(true,tab)

        } else {
            text_sticker.animate()
                .setDuration(300)
                .translationY((text_sticker.height +text_sticker.height+ 60).toFloat())
                .start()
            if(tab==null) return
            setTabColor(false,tab)
        }

    }

    // --- Tabs & panel animation ---
    fun animateStickerPanel(expand: Boolean) {

        // Same slide for the sticker panel, except that hiding moves it down by exactly its own
        // height; handleBackPress treats translationY 0 as open.
        val tab = tabLayout.getTabAt(stickerTabIndex)
        if (expand) {
            view_sticker.animate()
                .setDuration(300)
                .translationY(0f)
                .start()
            if(tab==null) return
            setTabColor(true,tab)

        } else {
            view_sticker.animate()
                .setDuration(300)
                .translationY(view_sticker.height.toFloat())
                .start()
            if(tab==null) return
            setTabColor(false,tab)
        }

    }

    /**
     * Set from the required "source" argument in onCreate and reused in the ImageLoadedEvent
     * posted after decoding.
     */
    lateinit var mImageUri: Uri

    /**
     * Blur strength from 0 to 1; updateBlurImage appends it to blurParam.
     */
    var blurAmount = 0.5f
    /**
     * Replaced by every updateBlurImage call, and the previous bitmap is recycled first, so views
     * get copies of it rather than this instance.
     */
    var blurredBitmap: Bitmap? = null
        private set
    /**
     * Unscaled layout size that updateCanvasSize gives flMain; iv_inside fits the cut-out inside
     * it.
     */
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    /**
     * flMain's measured size at its first layout, which is the display area the canvas is scaled
     * down to fit.
     */
    var viewHeight = 0
    var viewWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "source" is required: the !! calls throw when the arguments or the Uri are missing.
        // "Spiral" defaults to false.
        mImageUri = arguments!!.getParcelable<Uri>("source")!!
        openSpiral = arguments!!.getBoolean("Spiral", false)
        dataHelper = DataHelper.getInstance()


    }


    /**
     * Ties sticker events to the text panel: adding a sticker or touching outside closes it, a
     * click on a text sticker opens it, and a double tap opens the full text editor.
     */
    fun setupStickerListener() {
        stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {
                animateTextPanel(false)
            }

            override fun onStickerDeleted(sticker: Sticker) {
            }

            // Besides closing the text panel, constrained mode is switched off and back on.
            override fun onStickerTouchedOutside() {
                animateTextPanel(false)
                stickerView.setConstrained(false)
                stickerView.setConstrained(true)
            }

            // Opens the full-screen text editor only for text stickers: the action bar is hidden,
            // the keyboard shown, and the field filled with the sticker's text with the cursor at
            // its end.
            override fun onStickerDoubleTapped(sticker: Sticker) {

                val isTextSticker = sticker is TextSticker
                if(isTextSticker) {
                    viewText.visibility = View.VISIBLE
                    if (activity is BaseActivity) {
                        val appbar = (activity as BaseActivity).supportActionBar
                        appbar!!.hide()
                    }

                    textSelected.requestFocus()
                    AppUtils.getInstance().showKeyboard(requireContext(), textSelected)
                    val text = if (isTextSticker) (sticker as TextSticker).getText() else ""
                    textSelected.setText(text)
                    if(text!=""){
                        textSelected.setSelection(text!!.length)
                    }
                }
            }

            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerFlipped(sticker: Sticker) {
            }

            override fun onStickerZoomFinished(sticker: Sticker) {}
            // A single click on a text sticker brings up its tool panel; other stickers do nothing
            // on click.
            override fun onStickerClicked(sticker: Sticker) {
                if (sticker is TextSticker) {
                    animateTextPanel( true)
                }
            }

            override fun onStickerTouchedDown(sticker: Sticker) {}
        })
    }

    /**
     * Tints both the icon and the label; it needs a custom view with ivTab and tvTab, which
     * addEditTab and addTextTab provide. Sticker tabs lack tvTab, which is why updateTabBackground
     * is used for them.
     */
    fun setTabColor(selectedTab: Boolean, tab: TabLayout.Tab) {
        val tabColor = if (selectedTab) tabSelectedColor else tabNormalColor
        setTabTint(tab, ContextCompat.getColor(requireActivity(), tabColor))
    }
    fun setTabBackground(tab: TabLayout.Tab,color: Int) {
        val icon = tab.customView!!.findViewById<ImageView>(R.id.ivTab)
        icon.setBackgroundColor(color)
    }
    /**
     * Only the icon view's background changes: the selected background color when selected,
     * transparent otherwise.
     */
    fun updateTabBackground(selectedTab: Boolean, tab: TabLayout.Tab) {

        var color = Color.TRANSPARENT
        if(selectedTab)
            color=ContextCompat.getColor(requireActivity(), tabSelectedBgColor)
        setTabBackground(tab, color)

    }
    fun setTabTint(tab: TabLayout.Tab,color: Int) {
        val icon = tab.customView!!.findViewById<ImageView>(R.id.ivTab)
        val tv = tab.customView!!.findViewById<TextView>(R.id.tvTab)
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        tv.setTextColor(color)
    }
    /**
     * Hides every text sub-tool, then shows the one matching the tab tag. A null tab or an unknown
     * tag leaves them all hidden, and "Allignment" shows the same font list as "Fonts".
     */
    fun onTextTabSelected(tab: TabLayout.Tab?) {
        hideTextSubTools()
        val type = tab?.tag?.toString() ?: return
        when(type){

            "Fonts" -> {
                rlSubTool.visibility=View.VISIBLE
                rv_font.visibility = View.VISIBLE
            }
            "Allignment" -> {
                rlSubTool.visibility=View.VISIBLE
                rv_font.visibility = View.VISIBLE
            }
            "Edit text"->{
               // Opens the full-screen editor like a double tap, but without showing the keyboard,
               // and prefills the text only when the current sticker is a text sticker.
               viewText.visibility=View.VISIBLE
                if (activity is BaseActivity) {
                    val appbar = (activity as BaseActivity).supportActionBar
                    appbar!!.hide()
                }
                if(stickerView.currentSticker is TextSticker)
                textSelected.setText((stickerView.currentSticker as TextSticker).getText())
            }
            "Color" -> {
                rlSubTool.visibility=View.VISIBLE
                rv_textcolor.visibility = View.VISIBLE
            }
            "Texture" -> {
                rlSubTool.visibility=View.VISIBLE
                rvTextures.visibility = View.VISIBLE
            }
            "Shadow color"->{
                rlSubTool.visibility=View.VISIBLE
                rv_shadow_color.visibility=View.VISIBLE
            }
            "Opacity"->{
                rlSubTool.visibility=View.VISIBLE
                sb_text_opacity.visibility=View.VISIBLE
            }
        }
    }
    /**
     * Linear map of a percentage onto [min, max], with no clamping: p 55 over 0 to 1 gives 0.55,
     * and p 95 over 0 to 5 gives 4.75.
     */
    fun mapPercent(p: Int, min: Float, max: Float): Float {
        return min + (max - min) * p / 100f
    }

    fun onMainTabSelected(tab: TabLayout.Tab?) {

        resetViews()
        // resetViews has already hidden every panel, so a null tab, as passed when closing, leaves
        // nothing open.
        val type = tab?.tag?.toString() ?: return

        when (type) {
            "Tools" -> tools.visibility = View.VISIBLE
            "Background" -> rvBgList.visibility = View.VISIBLE
            "Fit" -> rvRatio.visibility = View.VISIBLE

            "Blur" -> {
                // Shows the tile controls and the blurred tiles, recomputing the blur with the
                // current blurAmount before loading a copy into each tile.
                llsquareblur.visibility = View.VISIBLE
                flblurimages.visibility = View.VISIBLE
                updateBlurImage()
                ivBg.visibility=View.VISIBLE
                Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg1)
                Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg2)
                Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg3)
                Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg4)
            }
            "Sketch" -> {

                // Touch handling moves from the cut-out and spiral layers to iv_sketchy, which is
                // first placed and scaled exactly like iv_image so the sketch sits on the subject.
                iv_frnt_spiral.setOnTouchListener(null)
                iv_image.setOnTouchListener(null)
                iv_original.setOnTouchListener(null)
                iv_sketchy.setOnTouchListener(ImageTouchListener(null))
                iv_sketchy.setX(iv_image.x)
                iv_sketchy.setY(iv_image.y)
                iv_sketchy.setScaleX(iv_image.scaleX)
                iv_sketchy.setScaleY(iv_image.scaleY)
                llSketchEdit.visibility = View.VISIBLE
                rv_sketchColor.visibility = View.GONE
                sb_sketchline.visibility = View.GONE
                // May block the UI thread until the startup segmentation task ends, then renders
                // with the current mode, color and line size.
                applySketchFilter()


            }
            "Text" -> {
                // Adds the demo text sticker unless the current sticker already shows that text,
                // then slides the text panel up.
                addDemoText()
                animateTextPanel(true)
            }
            "Stickers" -> animateStickerPanel(true)
            "Spiral" -> {
                // The sketch layer is hidden and only the front spiral takes touches, with its
                // listener paired to the back spiral.
                iv_sketchy.visibility = View.INVISIBLE
                iv_image.visibility = View.VISIBLE
                iv_original.visibility = View.VISIBLE
                iv_image.setOnTouchListener(null)
                iv_original.setOnTouchListener(null)
                iv_frnt_spiral.setOnTouchListener(ImageTouchListener( iv_bk_spiral))
                rvSpiral.visibility = View.VISIBLE

            }

        }
    }

    /**
     * Uses INVISIBLE so the sub-tool area keeps its layout size; rlSubTool itself is left as it
     * is.
     */
    fun hideTextSubTools() {
        rvTextures.visibility = View.INVISIBLE
        rv_font.visibility = View.INVISIBLE
        rv_textcolor.visibility = View.INVISIBLE
        rv_shadow_color.visibility = View.INVISIBLE
        sb_text_opacity.visibility = View.INVISIBLE

    }

    // Builds the sketch layer from the segmented subject and the selected sketch mode
    fun applySketchFilter() {
        // Waits for the background task first, so the model is never used from two threads at
        // once. Segments on the calling thread only when that task gave no cut-out; with none at
        // all there is no sketch to build.
        if (processedBitmap == null)
            sketchProcessTask?.get()
        if (processedBitmap == null)
            segmentImage()
        if (processedBitmap == null)
            return
        iv_sketchy.visibility = View.VISIBLE
        iv_bk_spiral.visibility = View.INVISIBLE
        iv_frnt_spiral.visibility = View.INVISIBLE
        iv_image.visibility = View.VISIBLE
        iv_original.visibility = View.VISIBLE
        // Filter chain: grayscale, a level filter at mapPercent(100, 0, 1) = 1.0, an intensity
        // filter at mapPercent(95, 0, 5) = 4.75, then a line filter whose line size is
        // sketchLineValue / 100.
        val gpuImage = GPUImage(context)
        val filters = ArrayList<GPUImageFilter>()
        filters.add(jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter())
        val levelFilter = jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelFilter()
        levelFilter.setLevel(mapPercent(100, 0f, 1f))
        filters.add(levelFilter)
        val intensityFilter = jp.co.cyberagent.android.gpuimage.filter.GPUImageIntensityFilter()
        intensityFilter.setIntensity(mapPercent(95, 0f, 5f))
        filters.add(intensityFilter)
        val lineFilter = jp.co.cyberagent.android.gpuimage.filter.GPUImageLineFilter(0.5f)
        lineFilter.setLineSize(mapPercent(sketchLineValue, 0f, 1f))
        filters.add(lineFilter)
        gpuImage.setFilter(GPUImageFilterGroup(filters))
        // The filters run on the full original, not the cut-out; the cut-out only decides where
        // the result shows.
        gpuImage.setImage(originalBitmap)
        // Same size as the original; processedBitmap matches it too, since maskBitmap sizes its
        // output to its source.
        sketchBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sketchBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isAntiAlias = true
        paint.isDither = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The cut-out is drawn first as the destination, so the SRC_IN paint on the next draw
        // keeps filtered pixels only where the cut-out has alpha, which confines the sketch to the
        // subject.
        canvas.drawBitmap(processedBitmap!!, 0f, 0f, null)
        val filtered = gpuImage.bitmapWithFilterApplied
        // Pixels close to the filtered image's top-left color become transparent first, so only
        // the drawn lines survive the composite.
        canvas.drawBitmap(removeBackgroundColor(filtered)!!, 0f, 0f, paint)
        // The gradient is centered on the bottom-right corner, with a radius equal to the
        // cut-out's width.
        val gradient = RadialGradient(
            processedBitmap!!.width.toFloat(), processedBitmap!!.height.toFloat(),
            processedBitmap!!.width.toFloat(), Color.RED, Color.WHITE, Shader.TileMode.CLAMP
        )
        if (useSolidColor) {
            paint.color = colorValue
        } else {
            paint.shader = gradient
            val linearGradient = LinearGradient(0f, 0f, 0f, canvas.height.toFloat(), Color.BLACK, Color.RED, Shader.TileMode.MIRROR)
            val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            gradientPaint.isAntiAlias = true
            gradientPaint.shader = linearGradient
        }
        // drawPaint with the SRC_IN paint recolors every non-transparent pixel while keeping its
        // alpha, so the lines take the solid color or the gradient.
        canvas.drawPaint(paint)
        // Each branch is picked by an exact title match, so these strings must equal the titles in
        // dataHelper.sketchModes(); a title matched by none keeps the base colored sketch.
        when (sketchMode) {
            "White line" -> {
                // Repaints the lines white over the color just applied.
                paint.color = Color.WHITE
                canvas.drawPaint(paint)
            }
            "black and white" -> {
                // Black lines on a white ivBg, with the photo layers and the sketch color list
                // hidden.
                paint.color = Color.BLACK
                canvas.drawPaint(paint)
                ivBg.setImageDrawable(null)
                ivBg.setImageResource(R.color.white)
                iv_image.visibility = View.INVISIBLE
                iv_original.visibility = View.INVISIBLE
                rv_sketchColor.visibility = View.GONE
            }
            "Mirror" -> {
                // A horizontal flip: scale x by -1 and rebuild the bitmap at the same size.
                val matrix = Matrix()
                matrix.postScale(-1f, 1f)
                sketchBitmap = Bitmap.createBitmap(sketchBitmap, 0, 0, sketchBitmap.width, sketchBitmap.height, matrix, true)
            }
            "Dual mirror" -> {
                // Doubles the width, e.g. 800 x 600 becomes 1600 x 600: the unflipped sketch fills
                // x 0 to 800 and its flipped copy starts at x 800. The result is copied and the
                // temporary bitmap recycled.
                val mirrorWidth = sketchBitmap.width.toFloat() * 2
                val bitmap = Bitmap.createBitmap(mirrorWidth.toInt(), sketchBitmap.height, Bitmap.Config.ARGB_8888)
                val mirrorCanvas = Canvas(bitmap)
                val matrix = Matrix()
                mirrorCanvas.drawBitmap(sketchBitmap, 0f, 0f, null)
                matrix.postScale(-1f, 1f)
                sketchBitmap = Bitmap.createBitmap(sketchBitmap, 0, 0, sketchBitmap.width, sketchBitmap.height, matrix, true)
                mirrorCanvas.drawBitmap(sketchBitmap, mirrorWidth / 2f, 0f, null)
                sketchBitmap = bitmap.copy(bitmap.config, true)
                bitmap.recycle()
            }
            "Dual mirror 2" -> {
                // Same 2x canvas as "Dual mirror" but with the halves swapped: the flipped copy on
                // the left and the unflipped sketch from the midpoint.
                val mirrorWidth = sketchBitmap.width.toFloat() * 2
                val bitmap = Bitmap.createBitmap(mirrorWidth.toInt(), sketchBitmap.height, Bitmap.Config.ARGB_8888)
                val mirrorCanvas = Canvas(bitmap)
                val matrix = Matrix()
                matrix.postScale(-1f, 1f)
                mirrorCanvas.drawBitmap(
                    Bitmap.createBitmap(sketchBitmap, 0, 0, sketchBitmap.width, sketchBitmap.height, matrix, true),
                    0f, 0f, null
                )
                mirrorCanvas.drawBitmap(sketchBitmap, mirrorWidth / 2f, 0f, null)
                sketchBitmap = bitmap.copy(bitmap.config, true)
                bitmap.recycle()
            }
            "Colored" -> {
                // Pure black or white is replaced by entry 20 of the color list; any other chosen
                // color is kept and painted over the lines.
                if (colorValue == Color.WHITE || colorValue == Color.BLACK) {
                    colorValue = requireActivity().resources.getIntArray(R.array.color_list)[20]
                }
                paint.color = colorValue
                canvas.drawPaint(paint)
            }
            "No sketch" -> iv_sketchy.visibility = View.INVISIBLE
            "No image" -> {
                // Keeps only the sketch by hiding both photo layers.
                iv_image.visibility = View.INVISIBLE
                iv_original.visibility = View.INVISIBLE
            }
            "white and black" -> {
                // White lines on a black ivBg, with the photo layers and the sketch color list
                // hidden.
                paint.color = Color.WHITE
                canvas.drawPaint(paint)
                ivBg.setImageDrawable(null)
                ivBg.setImageResource(R.color.black)
                iv_image.visibility = View.INVISIBLE
                iv_original.visibility = View.INVISIBLE
                rv_sketchColor.visibility = View.GONE
            }
            "Blur bg" -> {
                // ivBg shows the blurred original from updateBlurImage, and the photo layers are
                // hidden so only the sketch sits on it.
                ivBg.setImageDrawable(null)
                updateBlurImage()
                iv_image.visibility = View.INVISIBLE
                iv_original.visibility = View.INVISIBLE
            }
        }
        // Glide receives a copy because sketchBitmap is recycled on the next line.
        Glide.with(requireActivity()).load(sketchBitmap.copy(sketchBitmap.config, true)).into(iv_sketchy)
        sketchBitmap.recycle()
    }

    fun onPurchaseDone() {}

    /**
     * Returns the source with each pixel's alpha scaled by the mask's alpha (DST_IN), after
     * stretching the mask to the source size. Null or empty input gives null, and the mask passed
     * in is recycled, so callers must not use it afterwards.
     */
    private fun maskBitmap(srcBm: Bitmap?, maskBm: Bitmap?): Bitmap? {
        // Scale the second bitmap to match the size of the first bitmap

        if (srcBm == null || maskBm == null)
            return null
        val width = srcBm.getWidth()
        val height = srcBm.getHeight()
        if (width <= 0 || height <= 0)
            return null
        val newBM = Bitmap.createScaledBitmap(maskBm, width, height, true)
        if (!maskBm.isRecycled)
            maskBm.recycle()
        val bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmOut)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
        canvas.drawBitmap(srcBm, 0f, 0f, null)
        canvas.drawBitmap(newBM, 0f, 0f, paint)
        paint.setXfermode(null)
        return bmOut
    }
    /**
     * Treats the colour at (0, 0) as the background and clears every pixel within colorTolerance
     * of it on each channel. With a corner of (240, 240, 240) and tolerance 20, red, green and
     * blue must each fall in [220, 260]. The input is returned unchanged on a fully
     * transparent corner, an exception or an out-of-memory error.
     */
    fun removeBackgroundColor(original:Bitmap):Bitmap? {

        try {
            // All work happens on a mutable copy; the caller's bitmap is never written, so
            // returning it on failure is always a valid result.
            workingBitmap = original.copy(original.config, true)
            val width = workingBitmap!!.width
            val height = workingBitmap!!.height
            val pixels = IntArray(width * height)
            val outPixels = IntArray(width * height)
            workingBitmap?.let {
                // A recycled copy cannot be read, so the input is returned untouched.
                if (it.isRecycled) return original
                it.getPixels(pixels, 0, width, 0, 0, width, height)

                // A transparent corner pixel means there is no background color to pick
                val pixelAt00 = it.getPixel(0, 0)
                if (pixelAt00==Color.TRANSPARENT)
                    return original

                val red =  Color.red(pixelAt00)
                val green = Color.green(pixelAt00)
                val blue = Color.blue(pixelAt00)

                val lowerRed = red - colorTolerance
                val upperRed = red + colorTolerance
                val lowerGreen = green - colorTolerance
                val upperGreen = green + colorTolerance
                val lowerBlue = blue - colorTolerance
                val upperBlue = blue + colorTolerance

                // Every pixel is compared on red, green and blue only; alpha is ignored. With a
                // (240, 240, 240) corner, a pixel (230, 250, 215) is kept because its blue value
                // 215 is below 220.
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        val i =y* width + x
                        if (Color.red( pixels[i]) >= lowerRed &&
                            Color.red( pixels[i]) <= upperRed &&
                            Color.green( pixels[i]) >= lowerGreen &&
                            Color.green( pixels[i]) <= upperGreen &&
                            Color.blue( pixels[i]) >= lowerBlue &&
                            Color.blue( pixels[i]) <= upperBlue
                            ) {
                            pixels[i]=Color.TRANSPARENT
                            outPixels[i] = red
                        }

                    }
                }
                // The previous result is recycled before the new one replaces it, so only the
                // bitmap returned by this call stays usable.
                filteredBitmap?.let {
                    if (!it.isRecycled)
                        filteredBitmap!!.recycle()
                }


                // The new bitmap is built from the edited pixel array, keeping the input's width
                // and height.
                filteredBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                return filteredBitmap
            }

        } catch (e: Exception) {
            return original
        }catch (e: OutOfMemoryError) {
            // On running out of memory, both working buffers are freed and the untouched input is
            // returned.
            if (workingBitmap?.isRecycled == false)
                workingBitmap!!.recycle()
            if (filteredBitmap?.isRecycled == false)
                filteredBitmap!!.recycle()
            return original
        }
        // Reached only when the copy left workingBitmap null.
        return original
    }
    /**
     * Fills a bitmap 1000 px larger than flMain on each side with the drawable repeated as tiles,
     * e.g. 800 x 600 gives 1800 x 1600, and shows it in ivBg. The cast throws ClassCastException
     * for any drawable that is not a BitmapDrawable.
     */
    fun applyTiledBackground(resId: Int) {
        val mDrawable = getResources().getDrawable(resId)
        val bLayout = Bitmap.createBitmap(flMain.width+1000,
            flMain.height+1000, Bitmap.Config.ARGB_8888)
        val bBrush: Bitmap = (mDrawable as BitmapDrawable).bitmap
        val brush = Paint()
        brush.shader = BitmapShader(bBrush, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        val cCanvas = Canvas(bLayout)
        cCanvas.drawRect(
            0f, 0f,
            bLayout.getWidth().toFloat(), bLayout.getHeight().toFloat(), brush
        )

        // Glide receives a copy because the tiled bitmap is recycled right after.
        Glide.with(requireActivity()).load(bLayout.copy(bLayout.config, true)).into(ivBg)
        bLayout.recycle()
    }

    fun updateBlurImage() {
        blurredBitmap?.let {
            if (!it.isRecycled)
                it.recycle()
        }
        blurredBitmap=CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, blurParam+blurAmount, 1.0f)
        Glide.with(requireContext())
            .load(blurredBitmap!!.copy(blurredBitmap!!.config, true))
            .into(ivBg)
    }

    /**
     * The check against the current sticker's text keeps repeated taps on the Text tab from
     * stacking demo stickers; a new one gets white text, a transparent shadow, the first font
     * asset, size 30 and centered alignment.
     */
    private fun addDemoText() {
        if(stickerView.currentSticker is TextSticker)
            if((stickerView.currentSticker as TextSticker).getText()==resources.getString(R.string.demoText))
                return
        val sticker = TextSticker(requireContext())
        sticker.setText(resources.getString(R.string.demoText))
        sticker.setDrawable(resources.getDrawable(R.drawable.transparent))
        sticker.setTextColor(Color.WHITE)
        sticker.setShadowColor(Color.TRANSPARENT)

        val typeface = Typeface.createFromAsset(requireContext().assets,
            FontAssets.fonts[0])
        sticker.setTypeface(typeface)
        sticker.setTextSize(30f)
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        sticker.resizeText()
        stickerView.addSticker(sticker)
    }

    fun buildExitDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        // The dialog cannot be dismissed by touching outside or pressing back, so only its two
        // buttons close it; the ad area is hidden.
        builder.setCancelable(false)
        val mainPopup = View.inflate(activity, R.layout.dialogexit, null)
        builder.setView(mainPopup)
        val yesBtn = mainPopup.findViewById<RelativeLayout>(R.id.yes)
        val noBtn = mainPopup.findViewById<RelativeLayout>(R.id.cancel)
        mainPopup.findViewById<TextView>(R.id.header_text).text = requireActivity().resources.getString(R.string.txt_Unsaved)
        mainPopup.findViewById<TextView>(R.id.msg).text = requireActivity().resources.getString(R.string.txt_leave)
        mainPopup.findViewById<RelativeLayout>(R.id.adlayout).visibility = View.GONE
        yesBtn.setOnClickListener { v -> onExitConfirmed(v) }
        noBtn.setOnClickListener { v -> onExitCancelled(v) }
        exitDialog = builder.create()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 2114 with RESULT_OK are handled. "value" tells a rewarded
        // result ("watchAds") from a purchase ("purchase"), and "from" names the feature that
        // asked.
        if (requestCode == 2114 && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return
            val bundle = data.extras
            // bundle!! throws when the result intent carries no extras.
            val watchAds = bundle!!.getString("value")
            val from = bundle.getString("from")
            // A rewarded result hides the watermark only when the watermark asked for it; other
            // origins unlock just their own item.
            if (watchAds == "watchAds") {
                if (from == "Watermark") {
                    showWatermark = false
                    watermark.visibility = View.GONE
                }
                // Reapplies the spiral chosen before the purchase screen, using the same index
                // rules and transform reset as the spiral list click.
                if (from == "Spiral") {
                    if (selectedSpiralIndex > 0 && selectedSpiralIndex < dataHelper.spirals()
                            .size
                    ) {
                        iv_frnt_spiral.setImageResource(dataHelper.spirals()[selectedSpiralIndex].imageRes)
                        iv_bk_spiral.setImageResource(dataHelper.spirals()[selectedSpiralIndex].overlayRes)
                        iv_bk_spiral.visibility = View.VISIBLE
                        iv_frnt_spiral.visibility = View.VISIBLE
                    } else {
                        iv_frnt_spiral.setImageBitmap(null)
                        iv_bk_spiral.setImageBitmap(null)
                    }
                    iv_frnt_spiral.setScaleX(1f)
                    iv_frnt_spiral.setScaleY(1f)
                    iv_bk_spiral.rotation = 0f
                    iv_frnt_spiral.rotation = 0f
                    iv_bk_spiral.scaleX = 1f
                    iv_bk_spiral.scaleY = 1f
                    iv_bk_spiral.setX(0f)
                    iv_bk_spiral.setY(0f)
                    iv_frnt_spiral.setX(0f)
                    iv_frnt_spiral.setY(0f)
                }
                // from!! throws if "from" is absent. The compare runs before sketchMode is
                // reassigned, so the color and line controls show only when the pending mode
                // equals the one already active; switching modes hides them.
                if (from!!.contains("Sketch")) {
                    if (sketchMode == dataHelper.sketchModes()[sketchPosition].title) {
                        rv_sketchColor.visibility = View.VISIBLE
                        sb_sketchline.visibility = View.VISIBLE
                    } else {
                        rv_sketchColor.visibility = View.GONE
                        sb_sketchline.visibility = View.GONE
                    }
                    sketchMode = dataHelper.sketchModes()[sketchPosition].title
                    applySketchFilter()
                }

            }
            if (watchAds == "purchase") {
                onPurchaseDone()
                // A purchase hides the watermark whatever the origin, then reapplies a pending
                // spiral or sketch choice exactly like the rewarded branch.
                showWatermark = false
                watermark.visibility = View.GONE
                if (from == "Spiral") {
                    if (selectedSpiralIndex > 0 && selectedSpiralIndex < dataHelper.spirals()
                            .size
                    ) {
                        iv_frnt_spiral.setImageResource(dataHelper.spirals()[selectedSpiralIndex].imageRes)
                        iv_bk_spiral.setImageResource(dataHelper.spirals()[selectedSpiralIndex].overlayRes)
                        iv_bk_spiral.visibility = View.VISIBLE
                        iv_frnt_spiral.visibility = View.VISIBLE
                    } else {
                        iv_frnt_spiral.setImageBitmap(null)
                        iv_bk_spiral.setImageBitmap(null)
                    }
                    iv_frnt_spiral.setScaleX(1f)
                    iv_frnt_spiral.setScaleY(1f)
                    iv_bk_spiral.rotation = 0f
                    iv_frnt_spiral.rotation = 0f
                    iv_bk_spiral.scaleX = 1f
                    iv_bk_spiral.scaleY = 1f
                    iv_bk_spiral.setX(0f)
                    iv_bk_spiral.setY(0f)
                    iv_frnt_spiral.setX(0f)
                    iv_frnt_spiral.setY(0f)
                }
                if (from!!.contains("Sketch")) {
                    if (sketchMode == dataHelper.sketchModes()[sketchPosition].title) {
                        rv_sketchColor.visibility = View.VISIBLE
                        sb_sketchline.visibility = View.VISIBLE
                    } else {
                        rv_sketchColor.visibility = View.GONE
                        sb_sketchline.visibility = View.GONE
                    }
                    sketchMode = dataHelper.sketchModes()[sketchPosition].title
                    applySketchFilter()
                }
            }
        }
    }




    /**
     * Dismisses the dialog and finishes the host activity with a slide-out transition.
     */
    private fun onExitConfirmed(view: View?) {
        exitDialog!!.dismiss()
        activity!!.supportFinishAfterTransition()
        requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    private fun onExitCancelled(view: View?) {
        exitDialog!!.dismiss()
    }

    /**
     * Width-to-height ratio of the canvas, set from aspectRatio or a chosen ratio before
     * updateCanvasSize runs.
     */
    var zoom =1f

    /**
     * flMain is laid out at a 2000-based size shaped by zoom, then view-scaled to the display size
     * computed from the measured area. If the scaler gave 900 x 675 for the display and 2000 x
     * 1500 for the imaging size, both scale factors would be 0.45.
     */
    fun updateCanvasSize() {
        val display = DisplayScaler.scale(zoom, Point(viewWidth,viewHeight))
        val imagingDim = DisplayScaler.scale(zoom, Point(2000,2000))
        canvasWidth = imagingDim.x
        canvasHeight = imagingDim.y
        flMain.getLayoutParams().height = canvasHeight
        flMain.getLayoutParams().width = canvasWidth
        val scaleXFactor = display.x.toFloat() / imagingDim.x.toFloat()
        val scaleYFactor = display.y.toFloat() / imagingDim.y.toFloat()
        flMain.setScaleX(scaleXFactor)
        flMain.setScaleY(scaleYFactor)

        flMain.requestLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (activity is BaseActivity) {
            var appbar = (activity as BaseActivity).supportActionBar
            appbar!!.show()
            appbar = (activity as BaseActivity).supportActionBar
            appbar!!.setTitle(getResources().getString(R.string.spiral))

            appbar = (activity as BaseActivity).supportActionBar
            appbar!!.setDisplayHomeAsUpEnabled(true)
            (activity as BaseActivity).showSaveOption(true)
            (activity as BaseActivity).showShareOption(false)
            (activity as BaseActivity).showMenuOption(false)

        }
        val view = inflater.inflate(R.layout.fragment_super_edit, container, false)
        ButterKnife.bind(this, view)
        return view



    }

    /**
     * Creates every list adapter; each click lambda changes the layered views directly.
     */
    private fun setupRecyclerViews() {
        rvRatio.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val ratios = dataHelper.ratios()
        // Position 0 restores the photo's own aspect ratio; any other position uses the listed
        // ratio, and the canvas is resized straight away.
        fitAdapter = FitRatioItemAdapter(activity, ratios
        ) { item ->
            val position = item as Int
            if (position == 0)
                zoom = aspectRatio
            else
                zoom = dataHelper.ratios()[position].ratio
            updateCanvasSize()
        }
        rvRatio.adapter = fitAdapter
        rvBgList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val categories = dataHelper.categories()
        // A category tap goes to selectBackgroundItem, which reads the index as a fixed meaning.
        fitCatAdapter =
            FitCategoryItemAdapter(activity, categories) { item -> selectBackgroundItem(item as Int) }
        rvBgList.adapter = fitCatAdapter
        rv_list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val allBgs = dataHelper.bgColors()
        // In category 4 mode the item is set as ivBg's background resource; otherwise it is drawn
        // as a tiled bitmap in ivBg's image.
        bgListItemAdapter = BgListItemAdapter(activity, allBgs, false) { item ->
            val resId = item as Int
            if(useAltAdapter) {
                ivBg.setBackgroundResource(resId)
                ivBg.setImageBitmap(null)
            }else
                applyTiledBackground(resId)
        }
        rv_list.adapter = bgListItemAdapter
        rv_color.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)

        val arrColor = requireActivity().getResources().getIntArray(R.array.color_list)
        // The image is cleared first because ivBg's bitmap would otherwise cover the new
        // background color.
        val bgColorAdapter =
            ColorsListAdapter2(activity, ColorsListAdapter2.ShapeStyle.RECT, arrColor, RecyclerView.NO_POSITION) { item ->
                val color = item as Int
                ivBg.setImageBitmap(null)
                ivBg.setBackgroundColor(color)
            }
        rv_color.adapter = bgColorAdapter


        rvSpiral.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val spiralItems = dataHelper.spirals()
        spiralListAdapter = BgListItemAdapter(activity, spiralItems, true) { item ->
            selectedSpiralIndex= item as Int
            Log.e("position", "" + selectedSpiralIndex)
            // A premium spiral for a non-premium user opens the purchase screen and stops here;
            // selectedSpiralIndex is already set, so onActivityResult can apply it later.
            if( dataHelper.spirals()[selectedSpiralIndex].isPremium() && !AppUtils.isPremium(activity)){
                val intent = Intent(activity, PurchasePremiumActivity::class.java)
                intent.putExtra("fromActivity", "Spiral")
                intent.putExtra("path", "")
                startActivityForResult(intent, 2114)
                return@BgListItemAdapter
            }
            // Index 0 clears both spiral images; a valid index loads the front image and its
            // overlay and shows both layers.
            if (selectedSpiralIndex > 0 && selectedSpiralIndex < dataHelper.spirals().size) {
                iv_frnt_spiral.setImageResource(dataHelper.spirals()[selectedSpiralIndex].imageRes)
                iv_bk_spiral.setImageResource( dataHelper.spirals()[selectedSpiralIndex].overlayRes)
                iv_bk_spiral.visibility = View.VISIBLE
                iv_frnt_spiral.visibility = View.VISIBLE
            } else {
                iv_frnt_spiral.setImageBitmap(null)
                iv_bk_spiral.setImageBitmap(null)
            }
            // Each new spiral starts untransformed: scale 1, rotation 0 and position (0, 0) on
            // both layers.
            iv_frnt_spiral.setScaleX(1f)
            iv_frnt_spiral.setScaleY(1f)
            iv_bk_spiral.rotation = 0f
            iv_frnt_spiral.rotation = 0f
            iv_bk_spiral.scaleX = 1f
            iv_bk_spiral.scaleY = 1f
            iv_bk_spiral.setX(0f)
            iv_bk_spiral.setY(0f)
            iv_frnt_spiral.setX(0f)
            iv_frnt_spiral.setY(0f)
        }
        rvSpiral.adapter = spiralListAdapter
        rvtopFrame.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val topFrames = dataHelper.topFrames()
        topframeAdapter =
            BgListItemAdapter(activity, topFrames, true) { item ->
                val position = item as Int
                // Position 0 hides the top frame; any other position shows that frame's icon.
                if(position==0) {
                    ivtopFrame.visibility = View.INVISIBLE
                }
                else {
                    ivtopFrame.visibility = View.VISIBLE
                    ivtopFrame.setImageResource(dataHelper.topFrames()[position].iconRes)
                }

            }
        rvtopFrame.adapter = topframeAdapter
        rvSketchModes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        val sketchItems = dataHelper.sketchModes()
        sketchModesAdapter = SketchModesAdapter(activity, sketchItems, true) { item ->

            sketchPosition = item as Int

            // A premium mode for a non-premium user opens the purchase screen; sketchPosition is
            // kept so onActivityResult can apply the mode afterwards.
            if(dataHelper.sketchModes()[sketchPosition].isPremium() && !AppUtils.isPremium(activity)) {
                val intent = Intent(activity, PurchasePremiumActivity::class.java)
                intent.putExtra("fromActivity", "Sketch")
                intent.putExtra("path", "")
                startActivityForResult(intent, 2114)
                return@SketchModesAdapter
            }
            // Tapping the mode that is already active reveals the color list and line bar; picking
            // a different mode hides them, because the compare runs before sketchMode changes.
            if (sketchMode == dataHelper.sketchModes()[sketchPosition].title) {
                rv_sketchColor.visibility = View.VISIBLE
                sb_sketchline.visibility = View.VISIBLE
            } else {
                rv_sketchColor.visibility = View.GONE
                sb_sketchline.visibility = View.GONE
            }
            sketchMode = dataHelper.sketchModes()[sketchPosition].title
            applySketchFilter()
        }
        rvSketchModes.adapter = sketchModesAdapter
        sketchModesAdapter.selectPosition(1)
        rv_sticker.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        val stickers = App.getInstance().stickerItems
        stickerAdapter = StickerAdapter1(activity, stickers,false){ item ->


              val stickerItem = item as ColorItem

              // Sticker assets are read from folder/fileName in the app's assets; use closes the
              // stream, and a drawable that fails to decode adds nothing.
              val assetPath = stickerItem.folder + "/" + stickerItem.fileName
              val d = requireActivity().assets.open(assetPath).use { Drawable.createFromStream(it, null) }
              if (d != null) {
                   addStickerDrawable(d, "tag")
              }

        }
        rv_sticker.adapter = stickerAdapter
        rv_sketchColor.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
        val sketchColors = requireActivity().getResources().getIntArray(R.array.color_list)
        // Each sketch color tap stores the color and renders the sketch again.
        val sketchColorAdapter =
            ColorsListAdapter2(activity, ColorsListAdapter2.ShapeStyle.RECT, sketchColors, RecyclerView.NO_POSITION) { item ->
                colorValue = item as Int
                applySketchFilter()
            }
        rv_sketchColor.adapter = sketchColorAdapter

    }


    /**
     * Category indexes have fixed meanings: 0 black, 1 white, 2 blur, 3 solid colors, 4 the
     * background list as a background resource, and 5 or above that category's own tiled items.
     * Each call first hides the sub-lists and clears the category 4 mode.
     */
    fun selectBackgroundItem(position: Int) {
        useAltAdapter=false

        flblurimages.visibility=View.INVISIBLE
        selectedBgIndex = position

        tv_bgtitle.text = dataHelper.categories()[position].title
        rv_list.visibility = View.GONE
        sb_blur.visibility = View.GONE
        rv_color.visibility = View.GONE

        when (selectedBgIndex) {
            0 -> {
                ivBg.setBackgroundResource(R.color.black)
                ivBg.setImageBitmap(null)
            }

            1 -> {
                ivBg.setBackgroundResource(R.color.white)
                ivBg.setImageBitmap(null)
            }

            2 -> {
                bg_sub_tools.visibility = View.VISIBLE

                sb_blur.visibility = View.VISIBLE
                flblurimages.visibility=View.INVISIBLE
                rvBgList.visibility = View.GONE
                // Opening the blur category always resets the strength to 0.5, whatever it was
                // before.
                sb_blur.progress = 0.5f
                blurAmount = 0.5f

                updateBlurImage()
            }
            3 -> {
                bg_sub_tools.visibility = View.VISIBLE

                rv_color.visibility = View.VISIBLE
                rvBgList.visibility = View.GONE

            }

            4 -> {
                rv_list.visibility = View.VISIBLE
                bg_sub_tools.visibility = View.VISIBLE
                rvBgList.visibility = View.GONE
                useAltAdapter = true

                bgListItemAdapter.updateItems(
                    activity,
                    dataHelper.bgColors(), useAltAdapter
                )
            }

            else -> {
                if(selectedBgIndex>=5) {
                    // A category with no sub-items returns with every sub-list hidden and the
                    // category list still visible.
                    if(dataHelper.categories()[selectedBgIndex].subItems == null)
                        return
                    bg_sub_tools.visibility = View.VISIBLE

                    rv_list.visibility = View.VISIBLE
                    rvBgList.visibility = View.GONE

                    bgListItemAdapter.updateItems(
                        activity,
                        dataHelper.categories()[selectedBgIndex].subItems,
                        useAltAdapter
                    )
                }



            }
        }

    }

    /**
     * Flip and rotate act on flcontainer and return at once. iv_inside and iv_fill change its
     * layout size and fall through to the relayout at the end; any other id returns unchanged.
     */
    private fun onToolClick(view: View) {
        when (view.id) {
            R.id.ic_back_sticker,R.id.iv_cancel, R.id.iv_text_cancel -> {
                handleBackPress()
                return
            }
            R.id.iv_hflip -> {
                // A flip toggles the scale between 1 and -1; any value other than exactly 1
                // becomes 1.
                flcontainer.setScaleX(if (flcontainer.getScaleX() == 1.0f) -1.0f else 1.0f)
                return
            }
            R.id.iv_vflip -> {
                flcontainer.scaleY=if (flcontainer.getScaleY() == 1.0f) -1.0f else 1.0f
                return
            }
            R.id.iv_rotatel -> {
                // Rotation builds up in 90 degree steps, e.g. three left turns give -270, with no
                // wrapping.
                flcontainer.setRotation(flcontainer.getRotation() - 90.0f)
                return
            }
            R.id.iv_rotater -> {
                flcontainer.setRotation(flcontainer.getRotation() + 90.0f)
                return
            }
            R.id.iv_text_done -> {
                applyTextEdit()
                viewText.visibility = View.INVISIBLE
                if (activity is BaseActivity) {
                    val appbar = (activity as BaseActivity).supportActionBar
                    appbar!!.show()
                }
                AppUtils.getInstance().hideKeyboard(requireContext(), textSelected)
                animateTextPanel(true)
                return
            }
            R.id.iv_inside -> {

                // Fits the cut-out view's aspect ratio inside the canvas size; a null fit leaves
                // the container's size as it is.
                val rect = Point(canvasWidth,canvasHeight)
                val fitPoint = ImageUtils.getInstance().getFitSize(iv_image.width.toFloat() / iv_image.height, rect)?.let { Point(it) }
                if (fitPoint != null)
                    flcontainer.layoutParams.width = fitPoint.x
                if (fitPoint != null)
                    flcontainer.layoutParams.height = fitPoint.y


            }
            R.id.iv_fill->{
                // A portrait container takes the parent's full width with height ceil(width /
                // aspectRatio), e.g. 1000 and 0.75 give 1334. Otherwise it takes the parent's
                // height, with width height * aspectRatio truncated.
                if(flcontainer.width<flcontainer.height){
                    flcontainer.getLayoutParams().width = (flcontainer.getParent() as ViewGroup).width
                    flcontainer.getLayoutParams().height = Math.ceil(((flcontainer.getParent() as ViewGroup).width / aspectRatio).toDouble()).toInt()

                }
                else {
                    flcontainer.getLayoutParams().width = ((flcontainer.getParent() as ViewGroup).height * aspectRatio).toInt()
                    flcontainer.getLayoutParams().height = (flcontainer.getParent() as ViewGroup).height
                }


            }
            else -> return
        }
        flcontainer.requestLayout()
        flcontainer.invalidate()
    }

    /**
     * ButterKnife sends clicks on these ids here after binding; an id missing from this list never
     * reaches onToolClick.
     */
    @OnClick(
        R.id.ic_back_sticker, R.id.iv_cancel, R.id.iv_text_cancel, R.id.iv_fill, R.id.iv_hflip,
        R.id.iv_inside, R.id.iv_rotatel, R.id.iv_rotater, R.id.iv_text_done, R.id.iv_vflip
    )
    internal fun onClick(view: View) {
        onToolClick(view)
    }
    /**
     * Closes one layer per press in a fixed order: blur tiles, sketch edit, background sub-tools
     * (which brings back the category list), the text editor, the spiral list, the sticker panel,
     * the text panel, the category list, then the ratio list. With nothing open it shows the exit
     * dialog, building it on first use.
     */
    fun handleBackPress() {
        when {
            llsquareblur.visibility == View.VISIBLE -> llsquareblur.visibility = View.GONE
            llSketchEdit.visibility == View.VISIBLE -> llSketchEdit.visibility = View.GONE
            bg_sub_tools.visibility==View.VISIBLE -> {
                bg_sub_tools.visibility = View.GONE
                rvBgList.visibility=View.VISIBLE
            }
            viewText.visibility == View.VISIBLE -> {
                viewText.visibility= View.INVISIBLE
                if (activity is BaseActivity) {
                    val appbar = (activity as BaseActivity).supportActionBar
                    appbar!!.show()
                }
                AppUtils.getInstance().hideKeyboard(requireContext(), textSelected)
            }
            rvSpiral.visibility == View.VISIBLE -> rvSpiral.visibility = View.INVISIBLE
            // A slide panel counts as open only when its translationY is exactly 0, that is once
            // an expand animation has ended.
            view_sticker.translationY==0f -> {

                animateStickerPanel(false)
            }
            text_sticker.translationY==0f -> {

                animateTextPanel(false)
            }

            rvBgList.visibility == View.VISIBLE -> rvBgList.visibility=View.INVISIBLE
            rvRatio.visibility == View.VISIBLE -> rvRatio.visibility = View.INVISIBLE
            else -> {
                // If the dialog is already showing, the press does nothing.
                if (exitDialog != null && !exitDialog!!.isShowing) {
                    exitDialog!!.show()
                }
                else if( exitDialog != null){}
                else{
                    buildExitDialog()
                    exitDialog!!.show()
                }
            }
        }
    }

    fun saveImage() {
        if (isSharing) {
            isSharing = false
            // Clearing the current sticker comes before capture, so the selection frame and corner
            // icons stay out of the saved image.
            stickerView.setCurrentSticker(null)
            if (flMain != null) {
                // flMain is rendered to a bitmap, saved under "Images", scanned into the media
                // store, and the path goes to ShareActivity.
                val bitmap = ImageUtils.getInstance().loadBitmapFromView(flMain)
                flMain.invalidate()
                val path = ImageUtils.getInstance().saveBitmap(bitmap, "Images")
                ImageUtils.getInstance().scanFile(activity, path)
                val intent = Intent(activity as BaseActivity?, ShareActivity::class.java)
                intent.putExtra("filenew", path)
                intent.putExtra("isVideo", false)
                startActivity(intent)
                (activity as BaseActivity).onImageSaved()
            }
            // After saving, the blur tiles are rebuilt and shown, and the closing handleBackPress
            // then hides llsquareblur again, since that panel is first in its order.
            isSharing = true
            llsquareblur.visibility = View.VISIBLE
            flblurimages.visibility = View.VISIBLE
            updateBlurImage()
            ivBg.visibility = View.VISIBLE
            Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg1)
            Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg2)
            Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg3)
            Glide.with(requireContext()).load(blurredBitmap!!.copy(blurredBitmap!!.config, true)).into(ivBg4)
            handleBackPress()
        }
    }


    fun applyTextEdit() {
        val text = textSelected.text.toString()
        val sticker = stickerView.currentSticker
        if (sticker is TextSticker) {
            val context = requireContext()
            val drawable = resources.getDrawable(R.drawable.transparent)
            // The edited text goes on a fresh text sticker that replaces the current one.
            // Typeface, text color and shadow color are copied, while size and alignment return to
            // 30 and centered.
            val textItem = TextSticker(context, drawable)



            textItem.setText(text)
            textItem.setTypeface( sticker.getTypeface())
            textItem.setTextSize(30f)
            textItem.setTextColor( sticker.getTextColor())

            textItem.setShadowColor(sticker.getShadowColor())

            textItem.setTextAlign(Layout.Alignment.ALIGN_CENTER)
            textItem.resizeText()
            stickerView.remove(sticker)
            stickerView.addSticker(textItem)
            stickerView.invalidate()
        }
    }
    fun setupStickerIcons() {
        val deleteDrawable =  ContextCompat.getDrawable(requireContext(), R.mipmap.icon_delete)
        val deleteIcon =BitmapStickerIcon(deleteDrawable, BitmapStickerIcon.LEFT_TOP)
        deleteIcon.setIconEvent(DeleteIconEvent())
        val resizeDrawable =  ContextCompat.getDrawable(requireContext(), R.mipmap.icon_resize)
        val resizeIcon = BitmapStickerIcon(resizeDrawable, BitmapStickerIcon.RIGHT_BOTTOM)
        resizeIcon.setIconEvent(ZoomIconEvent())
        val flipDrawable =  ContextCompat.getDrawable(requireContext(), R.mipmap.icon_flip)
        val flipIcon =BitmapStickerIcon(flipDrawable, BitmapStickerIcon.RIGHT_TOP)
        flipIcon.setIconEvent(FlipIconEvent())
        // Constrained mode is switched on and stickers unlocked; the three icons sit at the
        // top-left, bottom-right and top-right corners.
        stickerView.setConstrained(true)
        stickerView.setIcons(listOf(deleteIcon, resizeIcon, flipIcon))
        stickerView.setLocked(false)
    }

    fun setupFontAndColorControls() {
        rv_font.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        // Every font, color and shadow choice applies only when the current sticker is a text
        // sticker; otherwise the tap does nothing.
        val fontAdapter = FontListAdapter(context) { item ->
            val sticker = stickerView.currentSticker
            if (sticker is TextSticker) {
                val typeface = Typeface.createFromAsset(requireContext().assets, item as String)
                sticker.setTypeface(typeface)
                stickerView.update(sticker)
            }
        }
        rv_font.adapter = fontAdapter
        rv_textcolor.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        val textColors = requireContext().resources.getIntArray(R.array.color_list)
        val textColorAdapter = ColorsListAdapter2(context, ColorsListAdapter2.ShapeStyle.RECT, textColors, 1) { item ->
            val sticker = stickerView.currentSticker
            if (sticker is TextSticker) {
                sticker.setTextColor(item as Int)
                stickerView.update(sticker)
            }
        }
        rv_textcolor.adapter = textColorAdapter
        rv_shadow_color.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        val shadowColors = requireContext().resources.getIntArray(R.array.color_list)
        val shadowColorAdapter = ColorsListAdapter2(context, ColorsListAdapter2.ShapeStyle.RECT, shadowColors, 1) { item ->
            val sticker = stickerView.currentSticker
            if (sticker is TextSticker) {
                sticker.setShadowColor(item as Int)
                stickerView.update(sticker)
            }
        }
        rv_shadow_color.adapter = shadowColorAdapter
        sb_text_opacity.thumbColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        // Opacity spans 40 to 255 and starts fully opaque; it is set as the sticker's alpha only
        // when the thumb is released.
        sb_text_opacity.setRange(40f, 255f, 0f)
        sb_text_opacity.progress = 255f
        sb_text_opacity.setOnSeekBarChangeListener(object : StartPointSeekBar.OnSeekChangeListener {
            override fun onProgressChanged(seekBar: StartPointSeekBar, progress: Float) {
            }

            override fun onStopTrackingTouch(seekBar: StartPointSeekBar, progress: Float) {
                val sticker = stickerView.currentSticker
                if (sticker is TextSticker) {
                    sticker.setAlpha(progress.toInt())
                    stickerView.update(sticker)
                }
            }
        })
    }

    fun addStickerTab(pos:Int,icon: Int) {
        val tab: TabLayout.Tab =
            tlSticker.newTab()
        tab.setCustomView(R.layout.sticker_cat)
        // The tag is the tab's position, which the sticker tab listener casts back to Int to index
        // stickerTabs(). The tab is added only when its custom view inflated.
        tab.setTag(pos)
        val customView = tab.customView
        if (customView != null) {
            // Access views inside the inflated layout
            val ivTab = customView.findViewById<ImageView>(R.id.ivTab)
            ivTab.setImageResource(icon) // Set the correct icon per tab
            tlSticker.addTab(tab)
        }
    }


    fun addEditTab(title:String,tag:String,icon: Int) {
        val tab: TabLayout.Tab = tabLayout.newTab()
        tab.setCustomView(R.layout.view_tab_item)
        val customView = tab.customView
        if (customView != null) {
            val ivTab = customView.findViewById<ImageView>(R.id.ivTab)
            val ivFlag = customView.findViewById<ImageView>(R.id.ivFlag)
            ivFlag.visibility=View.GONE
            val tv = customView.findViewById<TextView>(R.id.tvTab)

            val color = ContextCompat.getColor(requireActivity(), tabNormalColor)
            ivTab.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            ivTab.setImageResource(icon)
            tv.setText(title)
            tv.setTextColor(color)
            // The tag string drives onMainTabSelected's branches; the tab starts in the unselected
            // tint with its flag icon hidden.
            tab.setTag(tag)
            tabLayout.addTab(tab)
        }
    }
    /**
     * Same build as addEditTab, but for the text tool row, whose tag strings onTextTabSelected
     * matches.
     */
    fun addTextTab(title:String,tag:String,icon: Int) {
        val tab: TabLayout.Tab = tlTextTools.newTab()
        tab.setCustomView(R.layout.view_tab_item)
        val customView = tab.customView
        if (customView != null) {
            val ivTab = customView.findViewById<ImageView>(R.id.ivTab)
            val ivFlag = customView.findViewById<ImageView>(R.id.ivFlag)
            ivFlag.visibility=View.GONE
            val tv = customView.findViewById<TextView>(R.id.tvTab)

            val color = ContextCompat.getColor(requireActivity(), tabNormalColor)
            ivTab.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            ivTab.setImageResource(icon)
            tv.setText(title)
            tv.setTextColor(color)
            tab.setTag(tag)
            tlTextTools.addTab(tab)
        }
    }
    fun addMainTabs() {
        tabLayout.removeAllTabs() // Clear existing tabs to avoid duplicates
        for (i in 0 until dataHelper.mainTabs().size) {
            addEditTab(
                dataHelper.mainTabs()[i].title,
                dataHelper.mainTabs()[i].tag,
                dataHelper.mainTabs()[i].iconRes

            )
            // Records the positions of the Text and Stickers tabs for the slide panel recoloring;
            // if a tag occurs twice, the later position wins.
            if (dataHelper.mainTabs()[i].tag == "Text") {
                textTabIndex = i
            }
            if (dataHelper.mainTabs()[i].tag == "Stickers") {
                stickerTabIndex = i
            }

        }

    }

    fun addStickerTabs() {
        tlSticker.removeAllTabs() // Clear existing tabs to avoid duplicates
        for (i in 0 until dataHelper.stickerTabs().size) {
            addStickerTab(
                i,
                dataHelper.stickerTabs()[i].iconRes,

            )


        }

    }
    fun addTextTabs() {
        tlTextTools.removeAllTabs() // Clear existing tabs to avoid duplicates
        for (i in 0 until dataHelper.textTabs().size) {
            addTextTab(
                dataHelper.textTabs()[i].title,
                dataHelper.textTabs()[i].tag,
                dataHelper.textTabs()[i].iconRes

            )


        }

    }

    /**
     * Hides every main tool panel, lowers both slide panels and restores the default touch setup,
     * where only iv_image drags, paired with iv_original. The visibility of the sketch layer and
     * the blur tiles is not changed here.
     */
    fun resetViews() {
        llSketchEdit.visibility = View.INVISIBLE
        animateTextPanel(false)
        llsquareblur.visibility = View.INVISIBLE
        ivtopFrame.setOnTouchListener(null)
        rvRatio.visibility = View.INVISIBLE

        rv_list.visibility = View.INVISIBLE
        rvSpiral.visibility = View.INVISIBLE
        rvtopFrame.visibility = View.INVISIBLE
        bg_sub_tools.visibility = View.INVISIBLE
        rvBgList.visibility = View.INVISIBLE
        iv_frnt_spiral.setOnTouchListener(null)
        iv_bk_spiral.setOnTouchListener(null)
        iv_image.setOnTouchListener(ImageTouchListener( iv_original))
        iv_sketchy.setOnTouchListener(null)
        tools.visibility = View.INVISIBLE
        animateStickerPanel(false)

    }

    // Cuts the subject out of the original image and shows it over the original
    fun segmentImage() {
        // Runs the same resize, segment, crop and mask steps as SketchProcessTask, but on the
        // calling thread, and shows the result directly. Any exception leaves processedBitmap
        // unchanged.
        val deeplab = DeeplabFactory.getInstance()
        val decodedWidth = originalBitmap.width
        val decodedHeight = originalBitmap.height
        Logger.log("decoded file dimen: [%d x %d]", decodedWidth, decodedHeight)
        EventBus.getDefault().post(ImageLoadedEvent(mImageUri, decodedWidth, decodedHeight))
        val ratio = deeplab.getInputSize().toFloat() / Math.max(originalBitmap.width, originalBitmap.height).toFloat()
        val resizeWidth = Math.round(decodedWidth * ratio)
        val resizeHeight = Math.round(decodedHeight * ratio)
        Logger.log("resize bitmap: ratio = %f, [%d x %d] -> [%d x %d]", ratio, decodedWidth, decodedHeight, resizeWidth, resizeHeight)
        val resizeBitmap = BitmapScaler.scale(originalBitmap, resizeWidth, resizeHeight)
        try {
            val segmentMask = deeplab.segment(resizeBitmap)
            if (segmentMask != null) {
                val maskCrop = BitmapOps.crop(segmentMask, (segmentMask.width - resizeWidth) / 2, (segmentMask.height - resizeHeight) / 2, resizeWidth, resizeHeight)
                val mask = AppUtils.getInstance().applyMask(
                    requireContext(),
                    BitmapOps.resize(maskCrop, decodedWidth, decodedHeight)!!
                )
                processedBitmap = maskBitmap(originalBitmap, mask)
                iv_image.setImageBitmap(processedBitmap)
                iv_original.setImageBitmap(originalBitmap)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Wraps a drawable as a sticker with the given tag and adds it to stickerView.
     */
    fun addStickerDrawable(drawable: Drawable, tag: String) {

        val sticker = DrawableSticker(drawable)

        sticker.setTag(tag)

        stickerView.addSticker(sticker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Clears the view cache map; onDestroyView calls it once the fragment's view is gone.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Each field below is filled by ButterKnife.bind in onCreateView from the view with the
     * matching id, and accessing one earlier throws because it is lateinit.
     */
    @BindView(R.id.iv_image)
    lateinit var iv_image: ImageView
    @BindView(R.id.iv_original)
    lateinit var iv_original: ImageView
    @BindView(R.id.flblurimages)
    lateinit var flblurimages: ViewGroup
    @BindView(R.id.llsquareblur)
    lateinit var llsquareblur: ViewGroup
    @BindView(R.id.watermark)
    lateinit var watermark: TextView

    @BindView(R.id.rv_list)
    lateinit var rv_list: RecyclerView
    @BindView(R.id.rvBgList)
    lateinit var rvBgList: RecyclerView

    @BindView(R.id.rv_color)
    lateinit var rv_color: RecyclerView
    @BindView(R.id.rvSpiral)
    lateinit var rvSpiral: RecyclerView
    @BindView(R.id.rvtopFrame)
    lateinit var rvtopFrame: RecyclerView
    @BindView(R.id.rvSketchModes)
    lateinit var rvSketchModes: RecyclerView
    @BindView(R.id.rv_sticker)
    lateinit var rv_sticker: RecyclerView
    @BindView(R.id.rvRatio)
    lateinit var rvRatio: RecyclerView
    @BindView(R.id.rv_sketchColor)
    lateinit var rv_sketchColor: RecyclerView

    @BindView(R.id.sb_blur)
    lateinit var sb_blur: StartPointSeekBar
    @BindView(R.id.sb_squareCount)
    lateinit var sb_squareCount: StartPointSeekBar
    @BindView(R.id.sb_blurness)
    lateinit var sb_blurness: StartPointSeekBar
    @BindView(R.id.sb_sketchline)
    lateinit var sb_sketchline: StartPointSeekBar
    @BindView(R.id.sb_text_opacity)
    lateinit var sb_text_opacity: StartPointSeekBar
    @BindView(R.id.tv_bgtitle)
    lateinit var tv_bgtitle: TextView
    @BindView(R.id.iv_bk_spiral)
    lateinit var iv_bk_spiral: ImageView

    @BindView(R.id.iv_frnt_spiral)
    lateinit var iv_frnt_spiral: ImageView

    @BindView(R.id.ivBg)
    lateinit var ivBg: ImageView

    @BindView(R.id.ivBg1)
    lateinit var ivBg1: ImageView
    @BindView(R.id.ivBg2)
    lateinit var ivBg2: ImageView
    @BindView(R.id.ivBg3)
    lateinit var ivBg3: ImageView
    @BindView(R.id.ivBg4)
    lateinit var ivBg4: ImageView

    @BindView(R.id.iv_sketchy)
    lateinit var iv_sketchy: ImageView

    @BindView(R.id.bg_sub_tools)
    lateinit var bg_sub_tools: ViewGroup


    @BindView(R.id.mainToolbar)
    lateinit var mainToolbar: ViewGroup

    @BindView(R.id.tlTextTools)
    lateinit var tlTextTools: TabLayout

    @BindView(R.id.text_sticker)
    lateinit var text_sticker: ViewGroup
    @BindView(R.id.view_sticker)
    lateinit var view_sticker: ViewGroup
    @BindView(R.id.tools)
    lateinit var tools: ViewGroup

    @BindView(R.id.ivtopFrame)
    lateinit var ivtopFrame: ImageView

    @BindView(R.id.rlSubTool)
    lateinit var rlSubTool: RelativeLayout
    @BindView(R.id.flMain)
    lateinit var flMain: ViewGroup

    @BindView(R.id.iv_text_cancel)
    lateinit var iv_text_cancel: ImageView

    @BindView(R.id.rv_textcolor)
    lateinit var rv_textcolor: RecyclerView

    @BindView(R.id.rvTextures)
    lateinit var rvTextures: RecyclerView
    @BindView(R.id.tabLayout)
    lateinit var tabLayout: TabLayout
    @BindView(R.id.tlSticker)
    lateinit var tlSticker: TabLayout
    @BindView(R.id.iv_text_done)
    lateinit var iv_text_done: ImageView
    @BindView(R.id.stickerView)
    lateinit var stickerView: StickerView
    @BindView(R.id.rv_font)
    lateinit var rv_font: RecyclerView
    @BindView(R.id.textSelected)
    lateinit var textSelected: EditText
    @BindView(R.id.viewText)
    lateinit var viewText: View

    @BindView(R.id.llSketchEdit)
    lateinit var llSketchEdit: ViewGroup
    @BindView(R.id.flcontainer)
    lateinit var flcontainer: ViewGroup
    @BindView(R.id.rv_shadow_color)
    lateinit var rv_shadow_color: RecyclerView

}
