package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File
import java.lang.ref.WeakReference

object BackgroundUtils {

    /**
     * Upper bound in pixels for either side of a chat background.
     */
    private const val MAX_BACKGROUND_SIZE = 840f

    @JvmStatic
    @WorkerThread
    fun loadBackgroundBitmap(activity: FragmentActivity?, filename: String): Bitmap? {
        val bgSize = getBackgroundSize(activity)
        // A zero or negative size means no screen size was found, so nothing is decoded.
        if (bgSize.x <= 0 || bgSize.y <= 0) {
            Logger2.error("BackgroundUtils", "getBackgroundBitmap", "Invalid background size")
            return null
        }

        // Decode the background image at the background size
        val bitmap = BitmapHelper.decodeSampledBitmap(bgSize.x, bgSize.y, filename)
        // -1 is passed as the first argument along with the bitmap and filename.
        return BitmapHelper.applyOrientation(-1, bitmap, filename)
    }

    /**
     * Get background size in pixels based on the current screen size.
     *
     * @return background size
     */
    @JvmStatic
    fun getBackgroundSize(activity: FragmentActivity?): Point {
        // Get screen size in pixels
        val screenSize = DisplayUtils.getScreenSize(activity)

        var width = screenSize.x.toFloat()
        var height = screenSize.y.toFloat()
        Logger2.debug("BackgroundUtils", "getBackgroundSize", "screen width: " + width + " screen height: " + height)

        // Both sides scale by the smaller ratio to keep the aspect ratio; 1080x1920 gives a ratio
        // of 840/1920 = 0.4375, so the result is 472x840.
        if (width > MAX_BACKGROUND_SIZE || height > MAX_BACKGROUND_SIZE) {
            Logger2.error("BackgroundUtils", "getBackgroundSize", "size is too big, calculate new background chat size")
            val widthRatio = MAX_BACKGROUND_SIZE / width
            val heightRatio = MAX_BACKGROUND_SIZE / height
            val minRatio = minOf(widthRatio, heightRatio)
            width *= minRatio
            height *= minRatio
        }
        // toInt truncates, so a side can be one pixel less than the exact scaled value.
        return Point(width.toInt(), height.toInt())
    }

    /**
     * Returns the background file based on the given [filename].
     */
    /** Same as [getBackgroundFile]. */
    @JvmStatic
    fun getFile(filename: String?): File = getBackgroundFile(filename)

    /** Same as [saveBackground]. */
    @JvmStatic
    @WorkerThread
    fun save(bmp: Bitmap, fileName: String?): Boolean = saveBackground(bmp, fileName)

    /** The file of the chat background [name] (same as [getBackgroundFile]). */
    @JvmStatic
    fun getChatBackground(name: String?): File = getBackgroundFile(name)

    @JvmStatic
    fun getBackgroundFile(filename: String?): File {
        // A null filename is put in the path as the text "null".
        return File(COMLibApp.getContext().filesDir, "chat_backgrounds/$filename")
    }

    /**
     * Handle a new chat background and show a dialog asking to apply to current conversation.
     *
     * @param localPath      the image path
     * @param conversationId the corresponding conversation ID
     * @param target         the [BackgroundCallback] to notify when the background is handled
     */
    @JvmStatic
    @UiThread
    fun handleNewChatBackground(
            fragment: WmcBaseFragment,
            localPath: String,
            conversationId: URI?,
            target: BackgroundCallback) {
        // Show dialog
        if (conversationId != null) {
            // The same bundle goes to both choices, so either one gets back the file path and the
            // conversation URI.
            val dialogBundle = DialogBundle(Bundle())
            dialogBundle.put("com.ixvano.android.msg.FILE_PATH", localPath)
            dialogBundle.put("com.ixvano.android.msg.URI", conversationId)
            val arguments = DialogBundle(Bundle())
            val extras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val message = R.string.dialog_chat_set_background_for.toString()
            val conversationOnly = DialogChoiceBuilder("com.ixvano.android.msg.BACKGROUND_CONVERSATION_ONLY")
            conversationOnly.label = R.string.dialog_chat_this_conversation_only.toString()
            conversationOnly.dataBundle = dialogBundle
            choices.add(conversationOnly.build())
            val useDefault = DialogChoiceBuilder("com.ixvano.android.msg.BACKGROUND_USE_DEFAULT")
            useDefault.label = R.string.dialog_chat_default_background.toString()
            useDefault.dataBundle = dialogBundle
            choices.add(useDefault.build())
            DialogManager2.showDialog(fragment, StringDialogParams(
                    "com.ixvano.android.msg.CHAT_USE_DEFAULT_BACKGROUND", true, true, false, message, "", false,
                    buttons, choices, arguments, extras, null, null))
        }

        // verify background size and begin asynthronous task
        val bgSize = BackgroundUtils.getBackgroundSize(fragment.activity)
        if (bgSize.x <= 0 || bgSize.y <= 0) {
            Logger2.error("BackgroundUtils", "handleNewChatBackground", "Invalid background size")
            // On an invalid size the target is told of the failure, and no task is scheduled.
            target.onFailed()
            return
        }

        val taskBuilder = BackgroundTask.Builder("BackgroundUtils" + ".handleNewChatBackground")
        // The fragment is held through a WeakReference, so the constraint does not keep it alive.
        taskBuilder.constraints = ConstraintsHolder(WeakReference(fragment))
        taskBuilder.runnable = BackgroundRunnable(fragment, localPath, target)
        taskBuilder.priority = 6
        TaskScheduler.schedule(taskBuilder)
    }

    @JvmStatic
    fun loadBackgroundInto(context: Context, uri: String, callback: BackgroundCallback) {
        val request = (ImageLoader.with(context) as ImageRequests).asBitmap()
        request.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The signature is keyed on the uri, so a changed key makes the cache load again instead
        // of serving the old bitmap.
        val signature = ImageSignature(SignatureUtils.keyFor(uri))
        // Keeps the request's existing options when they are already ImageOptions; otherwise
        // copies them into new ones, so the signature is added either way.
        if (request.getMutableOptions() is ImageOptions) {
            request.requestOptions = (request.getMutableOptions() as ImageOptions).signature(signature)
        } else {
            request.requestOptions = ImageOptions()
                    .applyOptions(request.requestOptions)
                    .signature(signature)
        }

        request.model = uri

        // The model flag is set by hand right after the model is assigned.
        request.isModelSet = true

        request.into(object : BitmapTarget() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed load is reported as a null bitmap, not as a separate error.
                callback.onBitmapLoaded(null)
            }

            override fun onResourceReady(resource: Any, transition: TargetTransition<*>?) {
                val bitmap = resource as Bitmap
                callback.onBitmapLoaded(bitmap)
            }
        }, null)

    }

    /**
     * Save background into file [fileName].
     *
     * @param bmp      to be saved
     * @param fileName name of the file
     * @return true if the function succeded, or false otherwise
     */
    @JvmStatic
    @WorkerThread
    fun saveBackground(bmp: Bitmap, fileName: String?): Boolean {
        val fileManager = FileManagerProvider.get()
        val bgFileName: String
        if (TextUtils.isEmpty(fileName)) {
            // the application should always provide a name, this shouldn't occur
            Logger2.logException(IllegalStateException("Mandatory name flag is active but no name provided"))
            // A missing name falls back to the current time plus ".tmp", so the save can still go
            // ahead.
            bgFileName = System.currentTimeMillis().toString() + ".tmp"
        } else {
            bgFileName = fileName!!
        }
        val fileId = FileIdUtils.fromName(bgFileName)

        val request = FileSaveRequest()
        request.fileName = bgFileName
        request.fileId = fileId
        request.category = 8
        request.storageType = 2
        request.createParentDirs = true
        // With resolveName, the file manager may choose a different path, so the returned path is
        // used from here on.
        request.resolveName = true
        val filePath = fileManager.createFile(request)

        // An empty path means the file could not be created.
        if (filePath.isEmpty()) {
            // failed to create file with the given name
            Logger2.error("BackgroundUtils", "saveBackground", "Failed to create file. fileName=$fileName")
            return false
        }

        // save the bitmap into the created file
        return BitmapHelper.saveBitmap(bmp, filePath, 1, 75)
    }

}
