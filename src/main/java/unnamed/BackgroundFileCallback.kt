package unnamed

/**
 * Receives the picture picked as the default chat background once it was copied into the app's
 * storage: decodes it at the screen's size ([SettingsListFragment.handleSelectedImage]) and saves
 * it as the default background.
 */
class BackgroundFileCallback(@JvmField val fragment: SettingsListFragment) : FileTransferListener {

    override fun onFilesPrepared(paths: List<String>) {
        val bitmap = fragment.handleSelectedImage(paths.firstOrNull())
        if (bitmap != null) {
            BackgroundUtils.save(bitmap, "default_background")
        }
    }

    override fun onCompleted() {}
}
