package unnamed

/**
 * Shows a changed package on the package details screen (action 2): its row (the first) and its
 * banner (the second, added or removed as [banner] says).
 */
class StoreEventRunnable(
    @JvmField val fragment: StorePackageDetailsFragment,
    @JvmField val item: ShareStoreItem,
    @JvmField val action: Int,
    @JvmField val banner: Any?,
) : Runnable {

    override fun run() {
        if (action != 2 || !ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        val adapter = fragment.adapter
        val items = ArrayList(adapter.items)
        if (items.isEmpty()) {
            items.add(item)
        } else {
            items[0] = item
        }
        val hasBanner = items.size > 1 && items[1] is StoreItemMapper.Banner
        when {
            banner != null && hasBanner -> items[1] = banner
            banner != null -> items.add(1, banner)
            hasBanner -> items.removeAt(1)
        }
        adapter.setItems(items, true)
    }
}
