package unnamed

/** Told when stickers are removed or change (their files were downloaded...). */
interface StickerListener {
    fun onStickerRemoved(stickerId: String)

    fun onStickerChanged(sticker: Sticker)
}
