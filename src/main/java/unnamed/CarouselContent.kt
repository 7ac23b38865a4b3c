package unnamed

/** A rich card message with a carousel of cards. */
class CarouselContent(cards: List<RichCard>) : RichCardContent(cards) {
    override fun isSingleCard(): Boolean = false
}
