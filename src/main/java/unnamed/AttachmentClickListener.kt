/*
 * Handles a click in one of two ways, chosen by the type given at construction. Type 0 treats the
 * payload as an MMS media controller and opens the thread of that controller's message; any other
 * type treats the payload as a group chat photo view and shows a photo-selection sheet on it. The
 * sheet's tiles are added in a fixed order: camera, gallery, sketch, a "none" tile, then one tile
 * per asset file in the profile directory. The camera and "none" tiles appear only under the
 * conditions checked below.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import android.hardware.Camera
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.io.IOException

/**
 * The payload's class must match the type, MmsMediaController for type 0 and GroupChatPhotoView
 * for any other value, or the cast in onClick throws ClassCastException.
 */
class AttachmentClickListener(val payload: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            CLICK_LISTENER_TYPE_MM -> {
                val mediaController = payload as MmsMediaController
                val threadActivity = HostUtils.findContext(mediaController.host, view)
                // Without a context the click only logs an error and opens nothing.
                if (threadActivity == null) {
                    Logger2.error(mediaController.logTag, "openMmsImageVideoPreview", "Invalid context!")
                    return
                }

                val conversation = HostUtils.findActivity(mediaController.host, view)
                // Opening is skipped whenever the checker does not report the activity as active.
                if (ActivityStateChecker.isActive(conversation)) {
                    ThreadOpener.open(conversation!!, mediaController.message, conversation.getChatType())
                }
            }
            else -> {
                val sheetView = payload as GroupChatPhotoView
                val photoPath: FileStorePath? = sheetView.photoPath
                // A null path and an empty path string both count as having no photo.
                val hasPhoto = photoPath != null && !TextUtils.isEmpty(photoPath.path)
                val context: Context = sheetView.context
                val tiles = ArrayList<OverlaySheetTile>()
                // The camera tile is offered only when the device reports at least one camera.
                if (Camera.getNumberOfCameras() > 0) {
                    tiles.add(OverlaySheetTile("com.ixvano.android.msg.CAMERA", TileExtras(Bundle())))
                }
                tiles.add(OverlaySheetTile("com.ixvano.android.msg.GALLERY", TileExtras(Bundle())))
                tiles.add(OverlaySheetTile("com.ixvano.android.msg.SKETCH", TileExtras(Bundle())))
                // The "none" tile is offered only when there is a current photo to clear.
                if (hasPhoto) {
                    tiles.add(OverlaySheetTile("com.ixvano.android.msg.NONE", TileExtras(Bundle())))
                }
                // One tile for each predefined picture in the assets
                try {
                    val assets: AssetManager = context.assets
                    val assetsPath = OverlaySheetUtils.PROFILE_DIR
                    // When the listing returns null no asset tiles are added; otherwise each
                    // entry's stored path is the directory, a separator and the file name, for
                    // example "dir/a.png" for an entry "a.png" in "dir".
                    val files = assets.list(assetsPath)
                    if (files != null) {
                        val prefix = assetsPath + File.separator
                        for (file in files) {
                            val extras = TileExtras(Bundle())
                            extras.putString("com.ixvano.android.msg.ASSET_PATH", prefix + file)
                            tiles.add(OverlaySheetTile("com.ixvano.android.msg.ASSET", extras))
                        }
                    }
                } catch (e: IOException) {
                    // A failed asset listing is only logged, and the sheet is still shown with the
                    // tiles built so far.
                    Logger2.error("WMCOverlaySheetUtils", "getGroupChatTiles", "Profile path from assets is not valid.")
                }
                val sheet = SheetFactory.create("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_PHOTO")
                val data = OverlaySheetData()
                data.items = tiles
                sheet.setSheetData(data)
                sheet.show(sheetView)
            }
        }
    }

    companion object {
        /**
         * The only type value that selects the MMS branch; every other value opens the photo
         * sheet.
         */
        private const val CLICK_LISTENER_TYPE_MM = 0
    }
}
