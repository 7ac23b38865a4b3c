/*
 * Shows a sticker preview overlay with an optional send button, loads the preview image through
 * Glide, and reacts when that sticker is removed or changed. applyDialogStyle runs both when views
 * are created and when the dialog is shown, setting window colors, click handlers and the send
 * button from the state. It also creates the StoreController that onResume reads for store
 * stickers. onResume registers the dialog as a StickerListener with the sticker manager and
 * onPause unregisters it, while previewLoaded stops repeat loads.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.ixvano.android.msg.R
import com.ixvano.android.msg.stickers.StickerManager
import com.ixvano.android.msg.utils.ConfigUtils

class StickerPreviewDialog: ActionOwnerHost<StickerFragmentState, StickerPreviewBinding>(),
    StickerListener {
    override val layoutResId: Int
        get() = R.layout.overlay_sticker_media

    /**
     * onResume reads this for non-bundled stickers, so applyDialogStyle must have run first or the
     * lateinit access throws.
     */
    lateinit var storeController: StoreController
    /**
     * Once loadPreview sets this, onResume skips loading, though listener registration still
     * happens.
     */
    @JvmField
    var previewLoaded = false

    override fun onViewsCreated() {
        super.onViewsCreated()
        applyDialogStyle()
    }

    /**
     * Running the style again here reaches the window after the dialog is shown; earlier calls
     * skip the window part when getDialog() or its window is null.
     */
    override fun onDialogShown() {
        applyDialogStyle()
    }

    fun applyDialogStyle() {
        getDialog()?.let {
            val window = it.window
            if (window != null) {
                val statusBarColor = ContextCompat.getColor(window.context,
                    ThemeResolver.resolveResId(R.attr.fabOverlayStatusBarColor))
                // FLAG_TRANSLUCENT_STATUS is added only when isApiLevel(29) holds, and the status
                // bar color is set either way.
                if (ActivityStateChecker.isApiLevel(29))
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = (statusBarColor)

                val backgroundColor = ContextCompat.getColor(window.context, ThemeResolver.resolveResId(
                    R.attr.fabOverlayColor))
                window.setBackgroundDrawable(ColorDrawable(backgroundColor))
                // With dim at zero, the window's own dim adds nothing on top of the overlay
                // background color.
                window.setDimAmount(0F)
            }
        }

        binding.root.also {
            it.setOnClickListener(OverlayClickListener(this, 3))
        }

        storeController = StoreController()

        // An iconResId of 0 means there is no send button, so the fab is hidden and the preview
        // gets only a touch listener.
        if (state.iconResId != 0) {
            binding.fab.also {
                it.show()
                it.isSelected = state.selected
                it.setImageResource(state.iconResId)
                // The tint comes from the state's theme when one is set, otherwise from the
                // resolved attribute; the !! throws if that color list is missing.
                ViewCompat.setBackgroundTintList(
                    it,
                    state.theme?.getColorStateList(requireContext(), R.attr.fabSendBackgroundColor)
                        ?: ContextCompat.getColorStateList(requireContext(),
                        ThemeResolver.resolveResId(R.attr.fabSendBackgroundColor))!!
                )
                it.isEnabled = state.sendEnabled
            }

            binding.previewContainer.also {
                it.isEnabled = state.sendEnabled
            }

            // The fab and preview share one listener when sending is enabled; when disabled, both
            // are cleared so a handler from an earlier call is removed.
            if (state.sendEnabled) {
                with(FragmentActionClickListener(this, 1)) {
                    binding.fab.setOnClickListener(this)
                    binding.previewContainer.setOnClickListener(this)
                }
            } else {
                binding.fab.setOnClickListener(null)
                binding.previewContainer.setOnClickListener(null)
            }
        } else {
            binding.fab.hide()
            binding.previewContainer.setOnTouchListener(StickerTouchListener())
        }
    }

    override fun onResume() {
        super.onResume()

        // The contains check keeps the dialog from being added twice across repeated resumes.
        with(StickerManager.getInstance() as AppStickerManager) {
            if (!listeners.contains(this@StickerPreviewDialog))
                listeners.add(this@StickerPreviewDialog)
        }

        if(previewLoaded) return

        // Bundled stickers load straight from their file path without consulting the store.
        if (StickerUtils.isBundled(state.sticker)) {
            loadPreview(state.sticker.file.path, null)
            return
        }

        // A non-bundled sticker must have a storeItemId, and the !! throws otherwise. The store
        // entry is rebuilt and mapped to a package so its status can be read.
        val itemId = state.sticker.storeItemId!!
        val entity = StoreController.buildEntity(itemId, storeController.findItem(itemId))
        val item = StoreItemMapper.map(entity, storeController) as StoreItemPackage
        // Status 4 loads a preview for each of types 1 to 4. In the other branch, types 3 and 4
        // only request a download, so previewLoaded stays false and a later onResume tries again.
        if (item.status == 4) {
            when (state.sticker.type) {
                1 -> {
                    loadPreview(StoreUtils.getStickerPath(state.sticker), state.sticker.placeholderPath)
                }
                2 -> {
                    loadPreview(StoreUtils.getStickerPath(state.sticker), null)
                }
                3 -> {
                    val fullscreenSticker = state.sticker as FullscreenSticker
                    // The fullscreen animation plays only on non-tablets with fullscreen support,
                    // and the preview image loads regardless.
                    if (DisplayUtils.isFullscreenSupported(context) && !ConfigUtils.isTablet()) {
                        binding.stickerPlayer.play(fullscreenSticker, false)
                    }
                    loadPreview(fullscreenSticker.previewPath, null)
                }
                4 ->{
                    val soundSticker = state.sticker as SoundSticker
                    binding.stickerPlayer.play(state.sticker, false)
                    loadPreview(soundSticker.previewPath, null)
                }
            }
        } else {
            when (state.sticker.type) {
                1 -> {
                    loadPreview(state.sticker.file.path, StickerUtils.getThumbnailPath(state.sticker.storeItemId, state.sticker.variant))
                }
                2 -> {
                    loadPreview(StoreUtils.getStickerPath(state.sticker), null)
                }
                3, 4 -> {
                    (StickerManager.getInstance() as AppStickerManager).downloadStickerData(state.sticker)
                }
            }
        }
    }

    override fun onPause() {
        with(StickerManager.getInstance() as AppStickerManager) {
            if (listeners.contains(this@StickerPreviewDialog))
                listeners.remove(this@StickerPreviewDialog)
        }

        super.onPause()
    }

    @SuppressLint("CheckResult")
    fun loadPreview(fileUri: String?, drawablePath: String?) {
        val requestBuilder = GlideApp.with(binding.previewImage.context).load(fileUri).transition(
            DrawableTransitionOptions()
        )

        // The placeholder drawable is shown while Glide loads fileUri; Drawable.createFromPath
        // returns null if the file cannot be decoded.
        if (drawablePath != null) {
            val drawable = Drawable.createFromPath(drawablePath)
            val options = requestBuilder.options()
            // The placeholder drawable is put onto the existing options when they are already PlaceholderRequestOptions.
            // Otherwise the current options are copied into a new PlaceholderRequestOptions first.
            requestBuilder.options = if (options is PlaceholderRequestOptions) {
                options.placeholder(drawable)
            } else {
                PlaceholderRequestOptions().apply(requestBuilder.options).placeholder(drawable)
            }
        }

        requestBuilder.into(DrawableImageViewTarget(binding.previewImage), null)

        // This is set once the request is issued, not when the image arrives, so onResume does not
        // retry a failed load.
        previewLoaded = true
    }

    override fun onStickerRemoved(stickerId: String) {
        // Callbacks for other stickers are ignored, and a matching one posts deferred work instead
        // of acting inline.
        if (state.sticker.id != stickerId) return

        post(DeferredTask(this, 7))
    }

    override fun onStickerChanged(sticker: Sticker) {
        // As with removal, only the shown sticker's changes are handled, and the update is posted
        // with the new sticker.
        if (state.sticker.id != sticker.id) return

        post(StickerChangeTask(4, sticker, this))
    }

}
