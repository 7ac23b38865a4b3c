package unnamed

import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import java.io.File
import java.io.IOException

/**
 * The tiles offered to pick a chat's background, in the order they are shown: the camera (when
 * the device has one), the gallery, "none" (when the chat has a background to remove) and the
 * backgrounds packaged in the app's assets ([BACKGROUNDS_DIR]).
 */
object BackgroundOptions {

    /** The folder of the packaged backgrounds in the assets. */
    @JvmField
    val BACKGROUNDS_DIR = "tiles${File.separator}backgrounds"

    /** The background tiles for the chat with [uri]; a new list on every call. */
    @JvmStatic
    fun create(context: Context?, uri: URI): ArrayList<OverlayItem> {
        val result = ArrayList<OverlayItem>()
        if (Camera.getNumberOfCameras() > 0) {
            result.add(OverlayItem("com.ixvano.android.msg.CAMERA", DialogBundle(Bundle())))
        }
        result.add(OverlayItem("com.ixvano.android.msg.GALLERY", DialogBundle(Bundle())))
        // "none" removes the chat's own background, so it is offered only while there is one
        if (BackgroundUtils.getBackgroundFile(uri.username).exists()) {
            result.add(OverlayItem("com.ixvano.android.msg.NONE", DialogBundle(Bundle())))
        }
        try {
            val assets = (context ?: COMLibApp.getContext()).assets
            // the asset names come without their folder, which is added to each path
            for (file in assets.list(BACKGROUNDS_DIR).orEmpty()) {
                val bundle = DialogBundle(Bundle())
                bundle.putString("com.ixvano.android.msg.ASSET_PATH", BACKGROUNDS_DIR + File.separator + file)
                result.add(OverlayItem("com.ixvano.android.msg.ASSET", bundle))
            }
        } catch (e: IOException) {
            AppLog.error("BackgroundOptions", "create", "Background path from assets is not valid.")
        }
        return result
    }
}
