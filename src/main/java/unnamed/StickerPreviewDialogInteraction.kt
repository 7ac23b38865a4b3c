package unnamed

/** A screen that previews stickers in the sticker preview overlay ([StickerPreviewDialog]). */
interface StickerPreviewDialogInteraction {

    /** Whether [overlayId] is the sticker preview overlay. */
    fun isStickerPreviewOverlay(overlayId: String): Boolean

    fun showStickerPreview(sticker: Sticker)

    fun onStickerPreviewDismissed(sticker: Sticker)
}
