package unnamed

/**
 * The base of what an overlay sheet shows ([OverlaySheetRegistry.SheetType]) for sheet types that
 * carry their type as a number: [typeId] is [sheetType] ([OverlaySheetFragment.SHEET_FRAGMENT_TYPE]
 * or [OverlaySheetFragment.SHEET_OTHER_TYPE]).
 */
abstract class OverlaySheetType(type: Int) : OverlaySheetRegistry.SheetType {

    /** The sheet's type. */
    abstract fun sheetType(): Int

    override fun typeId(): Int = sheetType()
}
