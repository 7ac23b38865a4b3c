package unnamed

/** A rich card message with one card. */
class SingleCardContent(card: RichCard) : RichCardContent(listOf(card)) {
    override fun isSingleCard(): Boolean = true
}
