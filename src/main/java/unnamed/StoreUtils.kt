package unnamed

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.sdk.filestore.FileStore
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

@InternalApi
object StoreUtils {

    private const val tag = "StoreUtils"

    /**
     * Returns the size of the list as string. If list is null, returns "null"
     */
    @JvmStatic
    fun listSizeString(list: ArrayList<*>?): String = list?.size?.toString() ?: "null"

    /**
     * Resolves the file path of the given sticker according to its type
     */
    @JvmStatic
    fun getStickerPath(sticker: Sticker?): String? {
        // A null sticker yields an empty string, not null, so callers cannot tell it apart from an
        // empty path by a null check.
        if (sticker == null) {
            Logger.error(tag, "getPathForSticker", "Sticker not valid")
            return ""
        }

        // Each typed branch prefers a path stored on the sticker and falls back to the path built
        // from package and sticker ids; unknown types always take the fallback.
        val stickerPackage = when (sticker.type) {
            3 -> {
                // Type 3 is assumed to be a LocalSticker; any other subclass with this type throws
                // ClassCastException.
                val localSticker = sticker as LocalSticker
                if (!TextUtils.isEmpty(localSticker.path)) {
                    return localSticker.path
                }
                StickerUtils.buildStickerPath(sticker.packageId, sticker.stickerId)
            }

            4 -> {
                val remoteSticker = sticker as RemoteSticker
                // Unlike the other branches, an empty but non-null local path is returned as is.
                if (remoteSticker.localPath != null) {
                    return remoteSticker.localPath
                }
                StickerUtils.buildStickerPath(sticker.packageId, sticker.stickerId)
            }

            1 -> {
                val customStoreSticker = sticker.storePath
                if (FilePathUtils.isValidPath(customStoreSticker)) {
                    // The stored path is relative to the FileStore and must be expanded before
                    // use.
                    return FileStore.fullpath(sticker.storePath);
                }
                StickerUtils.buildStickerPath(sticker.packageId, sticker.stickerId)
            }

            2 -> {
                // Type 2 wraps the sticker in a SelfieSticker instead of casting it.
                val selfieSticker = SelfieSticker(sticker)
                if (!TextUtils.isEmpty(selfieSticker.path)) {
                    return selfieSticker.path
                }
                StickerUtils.buildStickerPath(sticker.packageId, sticker.stickerId)
            }

            else -> StickerUtils.buildStickerPath(sticker.packageId, sticker.stickerId)
        }
        return stickerPackage
    }

    /**
     * Finds [CustomToolbar] inside given [fragment]'s parent/activity
     *
     * @return [CustomToolbar] if it can be found. Null, otherwise
     */
    @JvmStatic
    fun findToolbar(fragment: StoreFragment): CustomToolbar? {
        // parent fragment
        val parentFragment: Fragment? = fragment.getParentFragment();
        // activity
        val activity: Activity? = fragment.getActivity();
        var customToolbar: CustomToolbar? = null;

        // The activity toolbar wins; the parent fragment's view is searched only when the activity
        // has none.
        if (activity != null) {
            customToolbar = activity.findViewById<View>(R.id.toolbar) as CustomToolbar?
        }

        if (customToolbar == null && parentFragment != null && parentFragment.getView() != null) {
            customToolbar = parentFragment.getView()?.findViewById<View>(R.id.toolbar) as CustomToolbar?
        }
        return customToolbar;
    }

    /**
     * Retrieves the preference regarding the presence of new packages on the
     * store
     *
     * @return flag indicating the existence of new packages
     */
    @JvmStatic
    fun hasNewStorePackages(): Boolean {
        val hasNewPackages = PreferenceStore.getStore(true).getBoolean("store_has_new_packages", false)
        // A pending new-package flag short-circuits, so the initial content badge preference is
        // only read when there is none.
        if (hasNewPackages) {
            Logger.info(tag, "hasNewStorePackagesOnPreferences", "New packages available!")
            return true
        }

        // content badges should be displayed only if there's no newly updated pack
        val shouldShowInitialContentBadge =
            PreferenceStore.getStore(true).getBoolean("sticker_should_show_initial_new_content_badge", true)
        CustomLogUtils.logBoolean(
            "shouldShowInitialContentBadge=",
            tag,
            "hasNewStorePackagesOnPreferences",
            shouldShowInitialContentBadge
        )
        return shouldShowInitialContentBadge
    }

    /**
     * Checks if the given path starts with "asset"
     */
    @JvmStatic
    fun isAssetPath(path: String?) = !TextUtils.isEmpty(path) && path!!.startsWith("asset")

    /**
     * Accepts the URI only when its host equals the configured store host exactly; an empty or
     * missing configured host rejects every URI.
     */
    @JvmStatic
    fun isStickerStoreHost(uri: Uri): Boolean {
        // first check if the host has been retrieved
        val hostUrl = IntentUtils.getMetadata("com.ixvano.android.msg.STORE_HOST")
        if (TextUtils.isEmpty(hostUrl)) {
            Logger.error(tag, "isStickerStoreHost", "Empty host")
            return false
        }

        if (!hostUrl.equals(uri.host)) {
            Logger.error(tag, "isStickerStoreHost", "invalid host given. hostUrl = $hostUrl | uri = ${uri.host}")
            return false
        }
        return true
    }

    /**
     * Verify if the parent fragment should handle the current fragment
     *
     * @param fragment fragment to be checked if the parent can handle it
     *
     * @return true if the parent fragment should handle the fragment, false otherwise
     */
    @JvmStatic
    fun shouldHandleFragment(fragment: StoreFragment): Boolean {
        val parentFragment: Fragment? = fragment.getParentFragment();
        if (parentFragment is StoreFragmentListener) {
            // Only a parent implementing StoreFragmentListener can claim the fragment; otherwise
            // the answer is always false.
            return parentFragment.shouldHandle(fragment.getFragmentArgs());
        }
        return false;
    }

    /**
     * Fetch the pages from the json configuration
     *
     * @param json configuration in json format
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parsePages(json: JSONObject): ArrayList<StorePage> {
        val list = ArrayList<StorePage>()

        // extract the pages from the configuration
        val jsonArray = json.getJSONArray("pages")
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                // extract the current object
                val currentObject = jsonArray.get(i) as JSONObject
                // this will hold the information regarding the page
                val storePage = StorePage()

                // extract the page id
                if (currentObject.has("id")) {
                    storePage.id = currentObject.getString("id")
                }

                // fetch the fragment name
                if (currentObject.has("fragment")) {
                    storePage.fragment =
                        IntentUtils.loadFragmentClass(currentObject.getString("fragment"))
                }

                // check if it is mandatory
                if (currentObject.has("mandatory")) {
                    storePage.mandatory = currentObject.getBoolean("mandatory")
                }

                // fetch the resources
                if (currentObject.has("title_string_key")) {
                    storePage.title = IntentUtils.resolveStringKey(
                        StringResources::class.java, currentObject.getString(
                            "title_string_key"
                        )
                    )
                }
                if (currentObject.has("text_string_key")) {
                    storePage.text = IntentUtils.resolveStringKey(
                        StringResources::class.java, currentObject.getString(
                            "text_string_key"
                        )
                    )
                }
                if (currentObject.has("image_resource")) {
                    storePage.image = IntentUtils.resolveStringKey(
                        DrawableResources::class.java, currentObject.getString(
                            "image_resource"
                        )
                    )
                }
                if (currentObject.has("background_resource")) {
                    storePage.background =
                        IntentUtils.resolveStringKey(
                            DrawableResources::class.java,
                            currentObject.getString("background_resource")
                        )
                }
                list.add(storePage)
            }
        }
        return list
    }

    /**
     * Display a dialog that informs the user the package installation failed
     */
    @JvmStatic
    fun showInstallationFailDialog(host: DialogHost) {
        val dialogConfig = DialogConfig(
            "com.ixvano.android.msg.STORE_INSTALLATION_FAIL",
            cancelable = true,
            hidden = true,
            isLowPriority = false,
            title = R.string.settings_sticker_store.toString(),
            message = R.string.store_install_error.toString(),
            hasDontAskAgain = false,
            buttonsList = arrayListOf(
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE").apply {
                    text = R.string.dialog_dismiss.toString()
                }.build()
            ),
            optionsList = ArrayList(),
            action = BundleWrapper(Bundle()),
            metadata = BundleWrapper(Bundle()),
            listener = null,
            resultListener = null
        )

        DialogManager.show(host, dialogConfig)
    }

    /**
     * Display a dialog that informs the user the given link is invalid
     */
    @JvmStatic
    fun showInvalidLinkDialog(host: DialogHost) {
        val dialogConfig = DialogConfig(
            "com.ixvano.android.msg.STORE_INVALID_LINK",
            cancelable = true,
            hidden = true,
            isLowPriority = false,
            title = R.string.dialog_bot_not_found_title.toString(),
            message = R.string.dialog_package_not_found_description.toString(),
            hasDontAskAgain = false,
            buttonsList = arrayListOf(
                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL").apply {
                    text = R.string.dialog_dismiss.toString()
                }.build()
            ),
            optionsList = ArrayList(),
            action = BundleWrapper(Bundle()),
            metadata = BundleWrapper(Bundle()),
            listener = null,
            resultListener = null
        )

        DialogManager.show(host, dialogConfig)
    }

    /**
     * Extracts a zip file into the given folder and deletes the zip afterwards
     *
     * @param packagePath the zipped file
     * @param storePath   the destination of unzipped files
     */
    @JvmStatic
    fun unzipFile(packagePath: String, storePath: String): Boolean {
        Logger.debug(tag, "unzipFile", "Extracting $packagePath to $storePath")
        try {
            val zipFile = File(packagePath)
            val destination = File(storePath)

            // Get the canonical path to ensure no path traversal issues
            val destinationPath = destination.canonicalPath

            // The destination is created before the zip's existence is checked, so a missing zip
            // still leaves the folder behind.
            FileHelper.createDirectory(destinationPath)

            if (!zipFile.exists()) {
                Logger.critical(tag, "unzipFile", "unzip. Unable to find $packagePath")
                return false
            }

            ZipFile(zipFile).use { zip ->
            val entries = zip.entries()
            while (entries.hasMoreElements()) {
                val zipEntry = entries.nextElement()
                val entryName = zipEntry.name

                // Create the canonical path for the current entry
                val outputFile = File(destinationPath, entryName)
                // Canonicalising resolves ".." segments; for example "../x" under "/data/s"
                // becomes "/data/x" and fails the prefix test below.
                val entryPath = outputFile.canonicalPath

                // Check if the entry path is inside the destination folder to prevent path traversal attacks
                if (!entryPath.startsWith(destinationPath + File.separator)) {
                    Logger.error(tag, "unzipFile", "Insecure Zip entry. Skipping $entryName")
                    continue
                }

                Logger.debug(tag, "unzipFile", "Extracting $entryName")
                if (zipEntry.isDirectory) {
                    FileHelper.createDirectory(entryPath)
                } else {
                    // Open an input stream for the current entry
                    BufferedInputStream(zip.getInputStream(zipEntry)).use { inputStream ->

                    // Create a FileOutputStream to write the extracted file
                    FileOutputStream(entryPath).use { outputStream ->
                    // Files are copied in 8 KiB chunks so large entries are never held in memory
                    // at once.
                    val buffer = ByteArray(8192)
                    var bytesRead: Int

                    // Read from the zip file and write to the output file
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    }
                    }
                }
            }
            }
            // The zip is deleted only after all entries were processed; a failed delete is not
            // treated as an error.
            if (zipFile.delete()) {
                Logger.debug(tag, "unzipFile", "Original zip $packagePath deleted")
            }
            Logger.debug(tag, "unzipFile", "All files from zip successfully extracted to $destinationPath")
            return true
        } catch (e: Exception) {
            Logger.critical(tag, "unzipFile", "Failed decompressing a zip file: ${e.message}")
            return false
        }
    }
}
