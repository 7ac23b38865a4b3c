package unnamed

/** Binds a store item shown at [position] of a list; [listener] is told when the item changed. */
class StoreItemBinder(@JvmField val position: Int, @JvmField val listener: Listener) {

    /** Told that the item at a position changed. */
    fun interface Listener {
        fun onItemUpdated(position: Int, item: StoreItem)
    }
}
