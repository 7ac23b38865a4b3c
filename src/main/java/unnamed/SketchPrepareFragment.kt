package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.colorpicker.ColorPickerView
import com.ixvano.android.msg.stickers.StickerManager
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCImageView
import com.witsoftware.wmc.imagelibrary.transformations.ui.WMCLayerImageView

/**
 * Prepares a picture (FILE_PATH argument) to be sketched on: it first shows the picture as it
 * is; the edit button switches to the edit container, where the picture can be turned and is
 * then returned to the caller as FILE_PATH. Once laid out, the edit container becomes a sketch
 * editor ([CallbackRunnable] kind 7): the brush and the eraser draw on the picture, undo takes the
 * last stroke away, the colour tab opens the colour panel, and stickers are put on it.
 */
class SketchPrepareFragment : WmcBaseFragment(), DrawingLayer.Listener, ColorPickerListener {

    /** The views of this screen. */
    class Binding(val root: View) {
        /** A part of the screen, shown or hidden as a whole. */
        class Container(val root: View)

        val previewContainer = Container(root.findViewById(R.id.sketch_preview_container))
        val editContainer = Container(root.findViewById(R.id.sketch_edit_container))
        val previewImage: ImageView = root.findViewById(R.id.iv_sketch_preview)
        val imageView: WMCLayerImageView = root.findViewById(R.id.iv_sketch_edit)
        val toolsContainer: LinearLayout = root.findViewById(R.id.sketch_tools_container)
        val tabs = Tabs(root)
        val colorPicker = ColorPicker(root.findViewById(R.id.sketch_color_picker))
        val colorPanel: View = root.findViewById(R.id.sketch_color_panel)
        val stickerPanel: View = root.findViewById(R.id.sketch_sticker_panel)

        /** The editor's tabs: the draw tab (stickers), the tools, undo and the colour. */
        class Tabs(root: View) {
            val drawTab: View = root.findViewById(R.id.ib_sketch_tab_draw)
            val brushTab: View = root.findViewById(R.id.ib_sketch_tab_brush)
            val eraserTab: View = root.findViewById(R.id.ib_sketch_tab_eraser)
            val undoTab: View = root.findViewById(R.id.ib_sketch_tab_undo)
            val colorTab: ImageView = root.findViewById(R.id.ib_sketch_tab_color)
        }

        /** The colours of the colour panel, those of R.array.shared_sketch_color_picker. */
        class ColorPicker(val view: ColorPickerView) {
            val colors: IntArray = view.resources.getIntArray(R.array.shared_sketch_color_picker)

            init {
                view.setColorPicker(R.array.shared_sketch_color_picker)
            }

            val colorsCount: Int
                get() = colors.size

            /** Shows [color], the one at [position] of [colors], selected. */
            fun setSelectedColor(color: Int, position: Int) {
                view.setSelectedColor(if (position in colors.indices) colors[position] else color, 255)
            }
        }
    }

    val sketchController = SketchController()

    val stickerLayer = StickerLayer()

    val stickerController = SketchStickerController()

    /** The stickers offered: the normal stickers of the installed packages. */
    val stickerPack: List<Sticker> by lazy { StickerManager.getInstance().getStickerPackages().flatMap { it.getNormalStickers() } }

    /** Puts the picked sticker on the sketch. */
    val stickerListener = SketchStickerController.Listener { sticker ->
        stickerLayer.add(sticker)
        binding.imageView.invalidate()
    }

    /** The tab whose panel shows when [isPanelOpen]. */
    var selectedTabId = R.id.ib_sketch_tab_draw

    var isPanelOpen = false

    lateinit var binding: Binding

    var imagePath: String? = null

    init {
        tag = "SketchPrepareFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.sketch_prepare_fragment, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagePath = arguments?.getString(EXTRA_FILE_PATH)
        imagePath?.let {
            binding.previewImage.setImageBitmap(android.graphics.BitmapFactory.decodeFile(it))
            binding.imageView.setImage(it, null as WMCImageView.ImageLoadCallback?)
        }
        val editing = savedInstanceState?.getBoolean(STATE_EDITING) ?: false
        binding.previewContainer.root.visibility = if (editing) View.GONE else View.VISIBLE
        binding.editContainer.root.visibility = if (editing) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.iv_sketch_edit_button).setOnClickListener(FragmentButtonClickListener(this, 4))
        view.findViewById<View>(R.id.iv_sketch_rotate).setOnClickListener {
            binding.imageView.applyTransformation(ROTATE_CLOCKWISE)
        }
        view.findViewById<View>(R.id.iv_sketch_done).setOnClickListener { finishWithImage() }
        binding.colorPicker.view.listener = this
        binding.imageView.post(CallbackRunnable(this, 7))
    }

    /** Makes the tool of the tab [toolId] the one in use ([animate] is accepted for callers; the change shows at once). */
    fun selectTool(toolId: Int, animate: Boolean) {
        sketchController.selectedToolId = toolId
        binding.tabs.brushTab.isSelected = toolId == R.id.ib_sketch_tab_brush
        binding.tabs.eraserTab.isSelected = toolId == R.id.ib_sketch_tab_eraser
    }

    /** The layers cover the picture's view. */
    fun updateImageArea() {
        stickerLayer.setAreaSize(binding.imageView.width, binding.imageView.height)
        sketchController.drawingLayer.setBounds(0, 0, binding.imageView.width, binding.imageView.height)
        stickerLayer.setBounds(0, 0, binding.imageView.width, binding.imageView.height)
    }

    /** Shows the strokes and the stickers in front of the picture. */
    fun updateLayers() {
        binding.imageView.foreground = LayerDrawable(arrayOf(sketchController.drawingLayer, stickerLayer))
        binding.tabs.undoTab.isEnabled = sketchController.history.actions.isNotEmpty()
    }

    /** Whether the tab [tabId] is there and can be used. */
    fun isTabEnabled(tabId: Int): Boolean = binding.toolsContainer.findViewById<View>(tabId)?.isEnabled == true

    /** The colour tab shows the current colour. */
    fun updateColorTab() {
        binding.tabs.colorTab.setColorFilter(sketchController.currentColor.value, PorterDuff.Mode.SRC_ATOP)
    }

    /** The panel of the tab [tabId]: the colour panel for the colour tab, the sticker panel for the others. */
    fun getTabPanel(tabId: Int): View = if (tabId == R.id.ib_sketch_tab_color) binding.colorPanel else binding.stickerPanel

    /** The layers follow the picture's zoom [zoomLevel]. */
    fun updateZoom(zoomLevel: Float) {
        sketchController.drawingLayer.scale = zoomLevel
        stickerLayer.scale = zoomLevel
        binding.imageView.invalidate()
    }

    /** Opens the panel of the tab [tabId], or closes it when it is open. */
    fun toggleTabPanel(tabId: Int) {
        getTabPanel(selectedTabId).visibility = View.GONE
        isPanelOpen = !(isPanelOpen && selectedTabId == tabId)
        selectedTabId = tabId
        getTabPanel(tabId).visibility = if (isPanelOpen) View.VISIBLE else View.GONE
    }

    /** Takes the last stroke away. */
    fun undo() {
        sketchController.undo()
    }

    override fun onDrawingChanged() {
        binding.tabs.undoTab.isEnabled = sketchController.history.actions.isNotEmpty()
        binding.imageView.invalidate()
    }

    override fun onColorSelected(color: Int) {
        sketchController.currentColor = SketchColor(color, binding.colorPicker.colors.indexOf(color))
        updateColorTab()
    }

    override fun onBackgroundIconClicked(id: Int) {
        // The sketch colours hold no background images.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (::binding.isInitialized) outState.putBoolean(STATE_EDITING, binding.editContainer.root.visibility == View.VISIBLE)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        if (::binding.isInitialized && binding.editContainer.root.visibility == View.VISIBLE) {
            binding.editContainer.root.visibility = View.GONE
            binding.previewContainer.root.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /** Returns the picture (and a selfie sticker's original sticker) to the caller and closes the screen. */
    fun finishWithImage() {
        val activity = activity ?: return
        val path = imagePath ?: return
        val result = Intent().putExtra(EXTRA_FILE_PATH, path)
        // A selfie sticker's editor returns the sticker the picture was made for with it.
        arguments?.getBundle("com.ixvano.android.msg.intent.extra.FILE_STICKER_WRAPPER")
            ?.getParcelable<SelfieStickerCheck>("com.ixvano.android.msg.intent.extra.FILE_STICKER")
            ?.let { result.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER", it) }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    companion object {
        const val EXTRA_FILE_PATH = "com.ixvano.android.msg.intent.extra.FILE_PATH"
        private const val STATE_EDITING = "editing"
        private const val ROTATE_CLOCKWISE = 1
    }
}
