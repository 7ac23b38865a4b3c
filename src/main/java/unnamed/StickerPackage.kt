package unnamed

/**
 * An installed (or being installed) sticker package: its [id], the store's description [info], its
 * [stickers], and its install [state] (see [StickerUtils.describeState]).
 */
class StickerPackage(@JvmField val id: String, @JvmField var info: StoreItemInfo?, @JvmField var state: Int) :
    StickerPackageImpl, StoreStickerPackage {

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

    override fun getFirstCategoryStickers(): List<Sticker> = getNormalStickers()

    override fun getSelfieStickers(): List<Sticker> = stickers.filter { it.type == Sticker.TYPE_SELFIE }

    override fun getThirdCategoryStickers(): List<Sticker> = getFullscreenStickers()

    override fun getFourthCategoryStickers(): List<Sticker> = getSoundStickers()

    /**
     * "METADATA" when the package holds only the description of its stickers (each is fetched
     * when used, see [AppStickerManager.downloadStickerData]), "FULL" when its files are here.
     */
    val packageType: String
        get() = if (stickers.isNotEmpty() && stickers.all { it is RemoteSticker }) "METADATA" else "FULL"

    /** The package's status for the user, as the store shows it: 4 installed (or updatable), 1 not. */
    val installState: Int
        get() = if (state == 2 || state == 5) 4 else 1

    override fun toString(): String = "StickerPackage{id=$id, state=${StickerUtils.describeState(state)}}"
}
