package unnamed

/**
 * What the chat background sheet shows: the background [options] to pick from, coloured after the
 * chat ([chatInfo]). [toSheetType] gives it as the tiles sheet [OverlaySheetFragment] draws.
 */
class BackgroundSheetContent {

    /** The tiles to pick from. */
    var options: List<OverlayItem> = emptyList()

    /** The chat whose colours the sheet takes. */
    var chatInfo: ChatInfo? = null

    /** The tiles sheet with [options], in the chat's theme. */
    fun toSheetType(): WMCOverlayTilesSheetType = WMCOverlayTilesSheetType(ArrayList(options), chatInfo?.theme)
}
