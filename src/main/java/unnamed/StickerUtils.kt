package unnamed

import android.content.Intent
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import java.io.File

/** Where sticker files are kept, and small checks about stickers. */
object StickerUtils {

    private const val STICKERS_FOLDER = "stickers"
    private const val SELFIE_FOLDER = "selfie_stickers"
    private const val THUMBNAILS_FOLDER = "thumbnails"

    /** The folder of the installed sticker packages. */
    @JvmStatic
    fun getStickersPath(): String = File(COMLibApp.getContext().filesDir, STICKERS_FOLDER).absolutePath

    /** The folder of the composed selfie stickers. */
    @JvmStatic
    fun getSelfieStickersPath(): String = File(COMLibApp.getContext().filesDir, SELFIE_FOLDER).absolutePath

    /** The folder of the selfie stickers of package [packageName]. */
    @JvmStatic
    fun getSelfieStickersPath(packageName: String?): String =
        File(getSelfieStickersPath(), packageName ?: "").absolutePath

    /** The file of sticker [stickerId] of package [packageId]. */
    @JvmStatic
    fun buildStickerPath(packageId: String?, stickerId: String?): String =
        File(File(getStickersPath(), packageId ?: ""), stickerId ?: "").absolutePath

    /** The thumbnail of store item [storeItemId] in [variant] (size). */
    @JvmStatic
    fun getThumbnailPath(storeItemId: String?, variant: Int): String =
        File(File(File(getStickersPath(), THUMBNAILS_FOLDER), storeItemId ?: ""), "$variant").absolutePath

    /** Whether [sticker] ships with the app (it belongs to no store item). */
    @JvmStatic
    fun isBundled(sticker: Sticker?): Boolean = sticker != null && sticker.storeItemId.isNullOrEmpty()

    /** The sticker file a file transfer carries: its file path when it is one of the stickers. */
    @JvmStatic
    fun getStickerPath(info: FileTransferInfo?): String? {
        val path = info?.filePath?.path ?: return null
        return if (path.startsWith(getStickersPath()) || path.startsWith(getSelfieStickersPath())) path else null
    }

    /** The name of a package install state, for the logs. */
    /**
     * Whether the selfie sticker [sticker] already has its picture: its own image is on the device
     * (a selfie sticker without it goes through the camera first).
     */
    @JvmStatic
    fun isSelfieSticker(sticker: Sticker?): Boolean = sticker?.file?.isFile == true

    /**
     * Whether the selfie sticker of [check] has the images the camera needs to make it: its store
     * image or its placeholder (the frame the picture goes in) is on the device.
     */
    @JvmStatic
    fun isValidSelfie(check: SelfieStickerCheck?): Boolean {
        val sticker = check?.sticker as? Sticker ?: return false
        return listOfNotNull(sticker.storePath, sticker.placeholderPath).any { File(it).isFile }
    }

    /** Same as [isValidSelfie]. */
    @JvmStatic
    fun isValid(check: SelfieStickerCheck?): Boolean = isValidSelfie(check)

    /**
     * The result a sticker picker finishes with after the sticker camera returned [data]: the
     * camera's extras (the picture made and its sticker), as a new intent, with the picture as the
     * picked sticker (EXTRA_BASE_STICKER, named by the original sticker's id).
     */
    @JvmStatic
    fun createResultIntent(data: Intent?): Intent {
        val result = Intent()
        data?.extras?.let { result.putExtras(it) }
        data?.data?.let { result.data = it }
        val picture = data?.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE")?.path
        val check = data?.getParcelableExtra<SelfieStickerCheck>("com.ixvano.android.msg.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER")
        if (picture != null) {
            result.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER",
                BaseSticker((check?.sticker as? Sticker)?.id ?: "", File(picture)))
        }
        return result
    }

    @JvmStatic
    fun describeState(state: Int): String = when (state) {
        0 -> "NOT_INSTALLED"
        1 -> "AVAILABLE"
        2 -> "INSTALLED"
        3 -> "DOWNLOADING"
        4 -> "INSTALLING"
        5 -> "UPDATE_AVAILABLE"
        6 -> "FAILED"
        7 -> "CANCELLED"
        else -> "UNKNOWN($state)"
    }
}
