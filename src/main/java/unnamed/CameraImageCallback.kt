package unnamed

/**
 * Gets the picture taken with the camera for a profile screen and shows it as the new profile
 * photo.
 */
class CameraImageCallback(private val fragment: ProfileEditFragment) : FileTransferTechSelector.DownloadCallback {

    override fun onFilesDownloaded(files: List<FileShareInfo>) {
        val path = files.firstOrNull()?.filePath ?: return
        fragment.postToUi(Runnable { fragment.loadCoverImage(path) })
    }
}
