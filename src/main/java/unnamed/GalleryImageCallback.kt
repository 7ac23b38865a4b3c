package unnamed

/**
 * Gets the picture picked in the gallery for a profile screen (copied on the device) and shows
 * it as the new profile photo.
 */
class GalleryImageCallback(private val fragment: ProfileEditFragment) : FileTransferTechSelector.DownloadCallback {

    override fun onFilesDownloaded(files: List<FileShareInfo>) {
        val path = files.firstOrNull()?.filePath ?: return
        fragment.postToUi(Runnable {
            fragment.shouldSaveAvatar = true
            fragment.shouldSavePresence = true
            fragment.loadCoverImage(path)
        })
    }
}
