package unnamed

class IndexedItemDispatcher(val owner: ItemSelectionHolder) : (Int, Int) -> Unit {
    override fun invoke(index: Int, secondIndex: Int) {
        val state = owner.idleState
        // The second index is ignored; nothing happens when there is no idle state.
        state?.onItemSelected(owner.items[index])
    }
}
