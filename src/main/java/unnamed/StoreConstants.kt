package unnamed

/** Constants of the sticker store screens. */
object StoreConstants {

    /** The sticker type a sticker list shows when it is not told otherwise: -1, every type. */
    const val ALL_STICKER_TYPES = -1

    /** See [ALL_STICKER_TYPES]. */
    val defaultType: Int = ALL_STICKER_TYPES
}
