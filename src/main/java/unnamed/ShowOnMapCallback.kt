package unnamed

/** The action of the "show us on map" row of a group chat's details: tapping it runs [action]. */
class ShowOnMapCallback(@JvmField val action: Runnable) : DialogManager.OverlayTileProvider() {
    override fun submitRequest(fragment: WmcBaseFragment) {
        action.run()
    }
}
