package unnamed

/** The extras of an overlay sheet tile (the name some callers use). */
typealias TileExtras = DialogBundle
