package unnamed

/**
 * A screen following the sticker manager's changes ([StickerManagerImpl.listeners]) only for what
 * it needs; each change does nothing by default.
 */
interface StickerManagerListener : StickerListener {

    override fun onStickerRemoved(stickerId: String) {}

    override fun onStickerChanged(sticker: Sticker) {}
}
