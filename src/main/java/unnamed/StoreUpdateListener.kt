package unnamed

/** Told when a store package or one of its stickers changed (was installed, downloaded...). */
interface StoreUpdateListener {
    fun onStoreUpdated(item: ShareStoreItem)

    fun onStickerUpdated(sticker: StoreItem)
}
