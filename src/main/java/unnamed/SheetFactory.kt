package unnamed

/**
 * Starts building an overlay sheet: the same as [OverlayRegistry.create], under the name the chat
 * details screens use.
 */
object SheetFactory {

    /** A new sheet overlay with the id [overlayId], to fill and show. */
    @JvmStatic
    fun create(overlayId: String): OverlayRequest = OverlayRegistry.create(overlayId)
}
