package unnamed

/** Work for the UI of a store page: 4 reloads the page's items (a shared item changed). */
class IndexedUiTask(@JvmField val fragment: StoreTabFragment, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 4 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.loadItems(true)
        }
    }
}
