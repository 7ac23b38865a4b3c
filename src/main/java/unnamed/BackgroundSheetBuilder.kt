/*
 * Builds the choices for the background-selection sheet and shows the sheet from the given
 * fragment. Entries go in a fixed order: a camera entry when the device reports at least one
 * camera, a gallery entry, and a none entry when the default background file exists. Then comes
 * one entry per file listed under the backgrounds assets directory. Each entry is an OverlayItem
 * keyed by an action string, and only asset entries carry extra data, the asset's relative path.
 */
package unnamed

import android.hardware.Camera
import android.os.Bundle
import java.io.File
import java.io.IOException

class BackgroundSheetBuilder :
    PreferenceActions.JunkActionBase() {
    override fun populate(holder: WmcBaseFragment) {
        val context = holder.requireContext()
        val path = OverlaySheetUtils.BACKGROUNDS_DIR
        val items = ArrayList<OverlayItem>()

        // Add camera as first item
        if (Camera.getNumberOfCameras() > 0) {
            items.add(OverlayItem("com.ixvano.android.msg.CAMERA", BundleWrapper(Bundle())))
        }

        // Add gallery
        items.add(OverlayItem("com.ixvano.android.msg.GALLERY", BundleWrapper(Bundle())))

        // Add "none" option if the default background file exists
        val defaultBgFile: File = BackgroundUtils.getChatBackground("default_background")
        if (defaultBgFile.exists()) {
            items.add(OverlayItem("com.ixvano.android.msg.NONE", BundleWrapper(Bundle())))
        }

        // Add default backgrounds from assets
        try {
            // When assets.list returns null, no asset entries are added. An IOException while
            // listing is logged, and the sheet still shows with the entries gathered so far.
            context.assets.list(path)?.forEach { fileName ->
                val bundle = BundleWrapper(Bundle())
                // The stored path joins the directory and the file name with the platform
                // separator, so a file a.jpg gives BACKGROUNDS_DIR followed by "/a.jpg".
                bundle.putString("com.ixvano.android.msg.ASSET_PATH", path + File.separator + fileName)
                items.add(OverlayItem("com.ixvano.android.msg.ASSET", bundle))
            }
        } catch (e: IOException) {
            Logger.warn("WMCOverlaySheetUtils", "getSettingsBackgroundTiles", "Background path from assets is not valid.")
        }

        // The request is looked up by the sheet id and given the collected items before it is
        // shown on the holder.
        OverlayRegistry.getRequest("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_BACKGROUND").apply {
            setSheetData(OverlaySheetData().apply {
                this.items = items
            })
        }.show(holder)

    }
}
