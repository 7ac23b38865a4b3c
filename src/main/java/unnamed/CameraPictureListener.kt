package unnamed

/**
 * Gets the local copy of a picture taken with the camera or picked in the gallery for the new
 * group chat screen and shows it as the group's picture.
 */
class CameraPictureListener(@JvmField val fragment: NewGroupChatFragment) : FileTransferTechSelector.DownloadCallback {

    override fun onFilesDownloaded(files: List<FileShareInfo>) {
        val path = files.firstOrNull()?.filePath
        if (path.isNullOrEmpty()) {
            AppLog.warn(fragment.logTag, "onActivityResult", "No picture to show")
            return
        }
        fragment.loadPicture(path)
    }
}

/** Same as [CameraPictureListener], for a picture picked in the gallery. */
typealias GalleryPictureListener = CameraPictureListener
