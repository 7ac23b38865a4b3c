package unnamed

/** A sticker package seen by what it holds: the same thing as [StickerPackage]. */
interface StickerPackageImpl {
    /** The stickers of the package. */
    fun getStickers(): List<Sticker>
}
