package unnamed

/** A sticker shown in the preview changed ([action] 4): the preview shows its new file. */
class StickerChangeTask(@JvmField val action: Int, @JvmField val sticker: Sticker, @JvmField val dialog: StickerPreviewDialog) : Runnable {

    override fun run() {
        if (action != 4 || dialog.view == null) {
            return
        }
        val path = (sticker as? SoundSticker)?.previewPath ?: (sticker as? FullscreenSticker)?.previewPath
            ?: StoreUtils.getStickerPath(sticker)
        dialog.loadPreview(path, null)
    }
}
