package unnamed

/**
 * A sticker package of the store, its stickers split by category: the first category (normal
 * stickers), selfie stickers, the third (fullscreen) and the fourth (sound).
 */
interface StoreStickerPackage {

    fun getFirstCategoryStickers(): List<Sticker>

    fun getSelfieStickers(): List<Sticker>

    fun getThirdCategoryStickers(): List<Sticker>

    fun getFourthCategoryStickers(): List<Sticker>
}
