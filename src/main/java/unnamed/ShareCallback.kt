package unnamed

/**
 * Gets the files a preview screen wanted to share once they are on the device, and shares them.
 */
class ShareCallback(private val fragment: MediaExchangePreviewFragment) : FileTransferTechSelector.DownloadCallback {

    override fun onFilesDownloaded(files: List<FileShareInfo>) {
        fragment.postTask(Runnable {
            for (file in files) fragment.shareFile(file.filePath, file.mimeType)
        })
    }
}
