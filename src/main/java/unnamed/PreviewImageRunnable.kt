package unnamed

/**
 * Kind 1: shows the picture at [path] in the camera's photo preview [fragment] (by the file id the
 * file store knows it under), once the preview's view is laid out; a preview that has gone only
 * logs it.
 */
class PreviewImageRunnable(private val kind: Int, private val fragment: CameraPreviewFragment, private val path: String) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                if (!ActivityStateChecker.isAvailable(fragment)) {
                    AppLog.warn(fragment.tag, "onActivityCreated.post", "Fragment is not available anymore!")
                    return
                }
                AppLog.debug(fragment.tag, "onActivityCreated.post", "Set image! Path=$path")
                val fileId = (FileManagerProvider.getInstance() as FileServiceImpl).getFileId(path) ?: path
                fragment.setPreviewImage(fileId, null)
            }
            else -> AppLog.warn("PreviewImageRunnable", "run", "Unknown kind=$kind")
        }
    }
}
