package unnamed

/** The view binding of an overlay sheet, under the name some callers use; the same as [OverlaySheetBinding]. */
typealias SheetBinding = OverlaySheetBinding
