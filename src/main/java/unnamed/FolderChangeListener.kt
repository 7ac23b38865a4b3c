package unnamed

/** A screen that shows the items of one gallery folder ([ItemGroup]) and lets the user pick another. */
interface FolderChangeListener {

    /** The user picked [folder]. */
    fun onFolderSelected(folder: ItemGroup)

    /** Whether the folders are offered in a spinner (otherwise in a sheet). */
    fun canShowFolderSpinner(): Boolean

    /** Whether [overlayId] is the sheet that lists the folders. */
    fun isFolderSheetOverlay(overlayId: String): Boolean
}
