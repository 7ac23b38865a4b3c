package unnamed

/** What a tiles sheet offers: its [items] (one tile each), in the app's theme. */
class OverlaySheetData {

    /** The tiles to pick from, in the order shown. */
    var items: List<OverlayItem> = emptyList()

    /** The tiles sheet [OverlaySheetFragment] draws for [items]. */
    fun toSheetType(): WMCOverlayTilesSheetType = WMCOverlayTilesSheetType(ArrayList(items), null)
}
