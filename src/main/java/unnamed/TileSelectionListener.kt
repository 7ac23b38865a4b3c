package unnamed

/** Told the tile the user picked in an overlay sheet. */
interface TileSelectionListener {
    fun onTileSelected(tile: OverlayItem)
}
