package unnamed

/**
 * An installed (or being installed) sticker package: its [id], the store's description [info], its
 * [stickers], and its install [state] (see [StickerUtils.describeState]).
 */
class StickerPackage(@JvmField val id: String, @JvmField var info: StoreItemInfo?, @JvmField var state: Int) :
    StickerPackageImpl {

    @JvmField
    val stickers: MutableList<Sticker> = ArrayList()

    override fun getStickers(): List<Sticker> = stickers

    override fun toString(): String = "StickerPackage{id=$id, state=${StickerUtils.describeState(state)}}"
}
