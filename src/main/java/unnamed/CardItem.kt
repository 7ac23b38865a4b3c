package unnamed

/**
 * A card as shown: its [id] (unique in the app), the [card], its size, and its media key, title and
 * description.
 */
class CardItem(
    @JvmField val id: Int,
    @JvmField val card: RichCard,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val mediaKey: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
)
