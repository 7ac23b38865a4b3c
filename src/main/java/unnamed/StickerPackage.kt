package unnamed

/**
 * An installed (or being installed) sticker package: its [id], the store's description [info], its
 * [stickers], and its install [state] (see [StickerUtils.describeState]).
 */
class StickerPackage(@JvmField val id: String, @JvmField var info: StoreItemInfo?, @JvmField var state: Int) :
    StickerPackageImpl {

    @JvmField
    val stickers: MutableList<Sticker> = ArrayList()

    /** The package's name: the folder its files are in, its id. */
    @JvmField
    val name: String = id

    init {
        // A store item with details lists the package's stickers.
        (info as? StoreItemDetails)?.let { stickers.addAll(it.getStickers()) }
    }

    override fun getStickers(): List<Sticker> = stickers

    fun getNormalStickers(): List<Sticker> = stickers.filter { it.type == Sticker.TYPE_NORMAL }

    fun getFullscreenStickers(): List<Sticker> = stickers.filter { it.type == Sticker.TYPE_FULLSCREEN }

    fun getSoundStickers(): List<Sticker> = stickers.filter { it.type == Sticker.TYPE_SOUND }

    override fun toString(): String = "StickerPackage{id=$id, state=${StickerUtils.describeState(state)}}"
}
