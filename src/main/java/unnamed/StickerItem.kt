package unnamed

/** A sticker as an item of the store screens. */
class StickerItem(@JvmField val sticker: Sticker) : StoreItem(sticker.id)
