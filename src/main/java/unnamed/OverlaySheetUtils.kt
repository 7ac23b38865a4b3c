package unnamed

import android.content.Context
import android.hardware.Camera
import android.os.Bundle
import com.ixvano.android.msg.stickers.StickerManager
import com.dortatra.wcl.URI
import java.io.File
import java.io.IOException

/**
 * Builds the tile lists for the chat background and profile overlay sheets; the order of additions
 * is the order the tiles appear.
 */
object OverlaySheetUtils {
    private const val TAG = "WMCOverlaySheetUtils"

    @JvmField
    val BACKGROUNDS_DIR = "tiles${File.separator}backgrounds"

    @JvmField
    val PROFILE_DIR = "tiles${File.separator}profile"

    /**
     * Build background tiles for the chat background overlay sheet
     *
     * @param context The [Context] used to read the packaged assets
     * @param peer The peer whose chat background is checked
     * @return An [ArrayList] of [OverlayItem] representing the background tiles
     */
    @JvmStatic
    fun buildChatBackgroundTiles(context: Context, peer: URI): ArrayList<OverlayItem> {
        // A fresh list on every call; callers may change it freely.
        val result = ArrayList<OverlayItem>()

        // Camera
        if (Camera.getNumberOfCameras() > 0) {
            val bundle = DialogBundle(Bundle())
            result.add(OverlayItem("com.ixvano.android.msg.CAMERA", bundle))
        }

        // Gallery
        val bundle = DialogBundle(Bundle())
        result.add(OverlayItem("com.ixvano.android.msg.GALLERY", bundle))

        // Remove background
        val backgroundFile = BackgroundUtils.getBackgroundFile(peer.username)
        // The remove tile appears only when this peer already has a background file, so there is
        // something to remove.
        if (backgroundFile.exists()) {
            val removeBundle = DialogBundle(Bundle())
            result.add(OverlayItem("com.ixvano.android.msg.NONE", removeBundle))
        }

        // List all packaged backgrounds
        try {
            val assetManager = context.assets
            val backgrounds = assetManager.list(BACKGROUNDS_DIR)
            // AssetManager.list can return null; no asset tiles are added then.
            backgrounds?.let {
                // Asset names come back without their folder, so the folder prefix is added, e.g.
                // "tiles/backgrounds/" + "a.png".
                val path = BACKGROUNDS_DIR + File.separator
                for (file in it) {
                    val assetBundle = DialogBundle(Bundle())
                    assetBundle.putString("com.ixvano.android.msg.ASSET_PATH", path + file)
                    val extraBundle = DialogBundle(Bundle())
                    result.add(OverlayItem("com.ixvano.android.msg.ASSET", assetBundle))
                }
            }
        } catch (e: IOException) {
            Logger.error(TAG, "getChatBackgroundTiles", "Background path from assets is not valid.")
        }

        return result
    }

    /**
     * Build profile tiles for the profile overlay sheet
     *
     * @param context The [Context] used to read the packaged assets
     * @param removeOptionEnabled Whether the option to remove the picture is added
     * @return An [ArrayList] of [OverlayItem] representing the profile tiles
     */
    @JvmStatic
    fun buildMyProfileTiles(
        context: Context,
        removeOptionEnabled: Boolean
    ): ArrayList<OverlayItem> {
        val result = ArrayList<OverlayItem>()

        // Camera
        if (Camera.getNumberOfCameras() > 0) {
            val bundle = DialogBundle(Bundle())
            result.add(OverlayItem("com.ixvano.android.msg.CAMERA", bundle))
        }

        // Gallery
        val galleryBundle = DialogBundle(Bundle())
        result.add(OverlayItem("com.ixvano.android.msg.GALLERY", galleryBundle))

        // Selfie sticker option, added once if any sticker package has stickers
        for (item in StickerManager.getInstance().getStickerPackages()) {
            if ((item as StickerPackageImpl).getStickers().isEmpty()) {
                continue
            }
            val stickerBundle = DialogBundle(Bundle())
            result.add(OverlayItem("com.ixvano.android.msg.SELFIE_STICKER", stickerBundle))
            break
        }

        //Remove my profile picture option
        if (removeOptionEnabled) {
            val bundle = DialogBundle(Bundle())
            result.add(OverlayItem("com.ixvano.android.msg.NONE", bundle))
        }

        // List all packaged avatars
        try {
            val assetManager = context.assets
            val files = assetManager.list(PROFILE_DIR)
            files?.let {
                val path = PROFILE_DIR + File.separator
                for (file in it) {
                    val assetBundle = DialogBundle(Bundle())
                    assetBundle.putString("com.ixvano.android.msg.ASSET_PATH", path + file)
                    val extraBundle = Bundle()
                    result.add(OverlayItem("com.ixvano.android.msg.ASSET", assetBundle))
                }
            }
        } catch (e: IOException) {
            Logger.error(TAG, "getMyProfileTiles", "Profile path from assets is not valid.")
        }

        return result
    }
}
