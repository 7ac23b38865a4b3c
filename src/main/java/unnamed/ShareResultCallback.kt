package unnamed

/**
 * Gets the files of the media screen made ready for sharing (uri to type) and shares them.
 */
class ShareResultCallback(private val fragment: MediaExchangeFragment) : SelectFileDialogHelper.ShareFilesCallback {

    override fun onFilesReady(files: HashMap<*, *>?) {
        fragment.runOnUiThread(Runnable { MediaExchangeFragment.shareProcessedFiles(fragment, files) })
    }
}
