package unnamed

/** A tap on another call in progress in the call screen: it becomes the call shown (the active one). */
class MultiCallClickListener(private val fragment: CallsOngoingActionsFragment) {

    fun onCallClicked(call: ActiveCall) {
        BlockingPolicy.updateActiveCall(call)
        fragment.scheduleUiRefresh()
    }
}
