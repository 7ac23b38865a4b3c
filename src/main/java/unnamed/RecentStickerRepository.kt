package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stickers the user sent lately, latest first, at most [MAX_STICKERS] of them, kept for the
 * process (the recent tab of the sticker share panel shows them).
 */
class RecentStickerRepository {

    private val stickers = CopyOnWriteArrayList<Sticker>()

    /** A copy of the recent stickers, latest first. */
    val stickerList: List<Sticker>
        get() = ArrayList(stickers)

    /** Same as [stickerList]. */
    fun getPackages(): List<Sticker> = stickerList

    /** [sticker] was sent: it becomes the latest (once). */
    @Synchronized
    fun add(sticker: Sticker) {
        stickers.removeAll { it.id == sticker.id }
        stickers.add(0, sticker)
        while (stickers.size > MAX_STICKERS) {
            stickers.removeAt(stickers.size - 1)
        }
    }

    fun clear() {
        stickers.clear()
    }

    companion object {
        const val MAX_STICKERS = 30
    }
}
