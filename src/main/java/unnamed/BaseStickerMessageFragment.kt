/*
 * Shows a sticker message's image in its ImageView and plays its GIF animation once the image has
 * loaded. setMessageStickerImage works out an image path from the sticker manager or the transfer
 * info and a thumbnail path that serves as the animated source. It detaches any earlier drawable
 * and hands both paths to StickerImageBinder.bind. The load callback checks the chat's sticker
 * controller sets animatedEntries and unreadEntries to decide whether to play and how many times,
 * then calls startAnimation. animatedDrawable is the shared state: startAnimation sets it and
 * registers this fragment as listener, while hiding, recycling or the next bind detaches it.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.stickers.StickerManager
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

/**
 * Base fragment for sticker message fragments
 *
 * @param T The binding for the current fragment
 */
abstract class BaseStickerMessageFragment<T : ViewDataBinding>(context: Context,
                                                               chatFragment: BaseChatFragment,
                                                               historyEntry: HistoryEntry) :
    MessageBaseFragment<T>(context, chatFragment,
                                                                                        historyEntry), AnimationListener {

    /**
     * The GIF currently played for this message, with this fragment registered as its animation
     * listener; null when none was started or after it was detached.
     */
    @JvmField
    var animatedDrawable: GifDrawable? = null
    /**
     * Result of the last shouldAnimate call, passed back to it as the prior value on the next
     * bind.
     */
    @JvmField
    var animateEnabled: Boolean = false

    /**
     * Get the [android.widget.ImageView] where the image will be displayed
     */
    abstract fun getStickerImageView(b: T): ImageView

    /**
     * Sticker type used to look up the sticker of this message
     */
    abstract val messageType: Int

    /**
     * On hide, detaches from the GIF and clears the Glide discard tag before the base class
     * handles the change; on show only the base class runs.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            super.onVisibilityChanged(true)
        } else {
            if (animatedDrawable != null) {
                animatedDrawable!!.removeAnimationListener(this)
                animatedDrawable = null
            }
            // the binding may still be null here
            if (binding != null) {
                getStickerImageView(binding!!).setTag(R.id.tag_glide_discard, null)
            }
            super.onVisibilityChanged(false)
        }
    }

    /**
     * Start the animation
     */
    fun startAnimation(drawable: Drawable?, times: Int) {
        Logger.debug(TAG, "animate", "")
        // A drawable that is not a GifDrawable (null included) or a count of zero leaves the image
        // still.
        if (drawable !is GifDrawable || times == 0) {
            return
        }
        val gifDrawable = drawable as GifDrawable
        // -1 is mapped to a loop count of 0, which GifDrawable treats as looping without end; any
        // other count is used as is, so 3 plays three loops.
        gifDrawable.setLoopCount(if (times == -1) 0 else times)
        // Restarts from the first frame so the new loop count applies to a fresh run.
        gifDrawable.reset()
        animatedDrawable = gifDrawable
        // Removing before adding keeps the listener from being registered twice when the same
        // drawable is animated again.
        gifDrawable.removeAnimationListener(this)
        animatedDrawable!!.addAnimationListener(this)
    }

    /**
     * Set the sticker image
     *
     * @param imageView Sticker image view
     * @param info      File transfer information
     * @see StickerImageBinder.bind
     */
    fun setMessageStickerImage(imageView: ImageView, info: FileTransferInfo) {
        // When the chat screen is gone or not resumed, nothing is bound and the view keeps its
        // previous content.
        if (!ActivityStateChecker.isFragmentAvailable(chatFragment) || !chatFragment.isResumed) {
            Logger.debug(TAG, "setMessageStickerImage", "Fragment is not available")
            return
        }
        val manager = StickerManager.getInstance()
        val sticker = manager.findSticker(messageType, info.fileName)
        // Stays empty unless one of the branches below finds a path.
        var stickerImagePath: String? = ""
        // Outgoing stickers are looked up at once; incoming ones only after their transfer state
        // is FT_STATE_TRANSFERRED.
        if (!info.isIncoming || info.state == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            // With no matching sticker, the transfer's own file is used only if it exists on disk.
            if (sticker == null) {
                if (FilePathUtils.exists(info.filePath)) {
                    stickerImagePath = FileStore.fullpath(info.filePath)
                }
            } else {
                when (sticker.type) {
                    // For types 1 and 2, an incoming message shows the received file and an
                    // outgoing one the sticker's own file.
                    1, 2 -> stickerImagePath =
                        FileStore.fullpath(if (info.isIncoming) info.filePath else sticker.filePath)
                    3 -> {
                        // Type 3 is cast to ImageSticker; a null imagePath keeps the empty path.
                        val imagePath = (sticker as ImageSticker).imagePath
                        if (imagePath != null) {
                            stickerImagePath = imagePath
                        }
                    }
                    4 -> {
                        // Type 4 is cast to DownloadedSticker; a null imagePath keeps the empty
                        // path.
                        val imagePath = (sticker as DownloadedSticker).imagePath
                        if (imagePath != null) {
                            stickerImagePath = imagePath
                        }
                    }
                    else -> ValueLogger.logInvalidValue(sticker.type, "Invalid sticker type: ", "StickerUtils",
                                            "getStickerImagePath")
                }
            }
        }
        var thumbnailFilePath: String? = null
        // Incoming messages always take the thumbnail carried in the transfer info.
        if (info.isIncoming) {
            Logger.debug("StickerUtils", "getFileTransferStickerThumbnail",
                         "Returning FileTransferInfo thumbnail = " + info.thumbnailPath)
            thumbnailFilePath = info.thumbnailPath.path
        } else {
            // Outgoing messages look for a type-3 sticker with the same file name and build its
            // thumbnail path from its id and directory.
            val thumbnailSticker = StickerManager.getInstance().findSticker(3, info.fileName)
            if (thumbnailSticker != null) {
                thumbnailFilePath = FileStore.fullpath(
                    FileStorePath(StickerPaths.thumbnailPath(thumbnailSticker.id, thumbnailSticker.directory)))
                if (!TextUtils.isEmpty(thumbnailFilePath)) {
                    LogHelper.logValue("Local Thumbnail found in File System. Returning file path = ",
                                    thumbnailFilePath, "StickerUtils", "getFileTransferStickerThumbnail")
                }
            }
            // Falls back to the transfer info thumbnail when no such sticker exists or its path
            // came out empty.
            if (thumbnailSticker == null || TextUtils.isEmpty(thumbnailFilePath)) {
                Logger.debug("StickerUtils", "getFileTransferStickerThumbnail",
                             "No local Thumbnail found in File System. Returning FileTransferInfo thumbnail = "
                                     + info.thumbnailPath.path)
                thumbnailFilePath = info.thumbnailPath.path
            }
        }
        // Captured for the load callback below, which reads and updates its entry sets.
        val historyTracker = chatFragment.stickerController
        val thumbnailStorePath = FileStorePath(thumbnailFilePath)
        animateEnabled = MessageBaseFragment.shouldAnimate(info, animateEnabled)
        var animatedUri: String? = null

        // animatedUri stays null unless animation is allowed and the thumbnail file exists.
        if (animateEnabled && FilePathUtils.exists(thumbnailStorePath)) {
            animatedUri = FileStore.fullpath(thumbnailStorePath)
        }
        // Detaches from the drawable of an earlier bind; if it was still running, its entry leaves
        // animatedEntries so this load may animate it again.
        if (animatedDrawable != null) {
            animatedDrawable!!.removeAnimationListener(this)
            if (animatedDrawable!!.isRunning) {
                chatFragment.stickerController.animatedEntries.remove(historyEntry.historyId.entryId)
            }
            animatedDrawable = null
        }
        StickerImageBinder.bind(imageView, info, stickerImagePath, animatedUri,
                              animateEnabled,
                              false, object : ImageLoadCallback {
            override fun onLoadStarted() {
                //no op
            }

            override fun onImageLoaded(result: Drawable?) {
                // Checks the controller's fragment again before animating.
                val fragment = historyTracker.fragment
                if (ActivityStateChecker.isFragmentAvailable(fragment) && fragment.isResumed) {
                    val entryId = historyEntry.historyId.entryId
                    ValueLogger.debug(entryId, "Requesting to animate entry ", "ChatMessageStickerController",
                                 "requestAnimateForDrawable")
                    val animatedEntries = historyTracker.animatedEntries
                    // An entry already in animatedEntries is not played again on this load.
                    if (animatedEntries.contains(entryId)) {
                        Logger.debug("ChatMessageStickerController", "requestAnimateForDrawable",
                                     "Discarding already animated entry")
                    } else {
                        val entrySticker = ChatMessageStickerController.getSticker(info)
                        val unreadEntryId = historyEntry.historyId.entryId
                        val unreadEntries = historyTracker.unreadEntries
                        val unread = unreadEntries.contains(unreadEntryId)
                        // unread stickers are played three times, the others once
                        val times = if (unread) 3 else 1
                        Logger.debug("ChatMessageStickerController", "animateInternal",
                                     MessageFormatter.format(times, unreadEntryId, "Animating unread sticker ",
                                                             " times for entry "))
                        // The entry is marked animated and no longer unread before playing, so a
                        // later load finds it in animatedEntries and skips it.
                        animatedEntries.add(unreadEntryId)
                        unreadEntries.remove(unreadEntryId)
                        startAnimation(result, times)
                        if (unread) {
                            val lastReadPosition = historyTracker.lastReadPosition
                            // The sticker is updated only for an unread entry at or after the last
                            // read position, and only when a sticker was found.
                            if (lastReadPosition.compareTo(historyEntry.historyPosition) <= 0 && entrySticker != null) {
                                historyTracker.updateSticker(entrySticker, false)
                            }
                        }
                    }
                } else {
                    Logger.debug("ChatMessageStickerController", "requestAnimateForDrawable",
                                 "Fragment is not available")
                }
            }

            override fun onLoadFailed() {
                //no op
            }

            override fun onLoadCleared() {
                //no op
            }
        })
        // The click listener gets this fragment, the view, the controller and the transfer info.
        imageView.setOnClickListener(StickerClickListener(this, imageView,
                                                          historyTracker, info))
    }

    /**
     * Detaches from the animation if one was started; a recycled item without one has a null drawable here.
     */
    override fun onItemRecycled(viewType: Int) {
        animatedDrawable?.removeAnimationListener(this)
    }
}
