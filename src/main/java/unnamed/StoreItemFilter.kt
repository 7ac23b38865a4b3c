package unnamed

/** Compares store items as the store screens show them. */
object StoreItemFilter {

    /**
     * Whether [first] and [second] show the same: same id and, for shareable items, same status
     * and the same title, version and end of sharing (other items: same type and class).
     */
    @JvmStatic
    fun isSameItem(first: StoreItem?, second: StoreItem?): Boolean {
        if (first == null || second == null) {
            return first === second
        }
        if (first.id != second.id) {
            return false
        }
        if (first is ShareStoreItem && second is ShareStoreItem) {
            return first.status == second.status &&
                first.info.title == second.info.title &&
                first.info.version == second.info.version &&
                first.info.expiresAt == second.info.expiresAt
        }
        return first.type == second.type && first.javaClass == second.javaClass
    }
}
