package unnamed

/**
 * A screen listing stickers ([RecentStickers]) that the list tells about the user's picks: a tap
 * ([onStickerSelected]) and a long press ([showStickerPreviewSheet]), and that owns the sticker
 * preview overlay. The several names of each step lead to one another.
 */
interface StickerPickListener {

    /** The user tapped [sticker]. Goes on to [onSelectionChanged]. */
    fun onStickerSelected(sticker: Sticker) = onSelectionChanged(sticker)

    /** See [onStickerSelected]; nothing by default. */
    fun onSelectionChanged(sticker: Sticker) {}

    /** The user long-pressed [sticker] to preview it. Goes on to [onFirstSelection]. */
    fun showStickerPreviewSheet(sticker: Sticker) = onFirstSelection(sticker)

    /** See [showStickerPreviewSheet]; nothing by default. */
    fun onFirstSelection(sticker: Sticker) {}

    /** Whether [overlayId] is the sticker preview overlay of this screen. */
    fun isStickerPreviewOverlay(overlayId: String): Boolean = false

    /** The sticker type the list shows when it is not told otherwise, -1 for every type. */
    fun getDefaultStickerType(): Int = -1
}
