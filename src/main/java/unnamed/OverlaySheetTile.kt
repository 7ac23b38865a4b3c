package unnamed

/** A tile of an overlay sheet (the name some callers use). */
typealias OverlaySheetTile = OverlayItem
