/*
 * Runs a UI task on an untyped target, with taskType choosing the task. Type 0 refreshes the
 * visible chat list range, 1 shows a blocked-contact dialog, 2 refreshes a restore screen and 3
 * refreshes contact state. Any other value closes the sliding panel if it is open. The target must
 * match the type its case casts to.
 */
package unnamed

import com.ixvano.android.msg.components.slidingpanel.SlidingPanel

class TaskRunnable(@JvmField val target: Any?, @JvmField val taskType: Int): Runnable {

    override fun run() {
        when (taskType) {
            0 -> (target as ChatPresenter).apply {
                val listView = recyclerView
                val changeListener = listener
                if (listView == null || changeListener == null) return@apply
                val firstIndex = listView.firstVisiblePosition
                // Counts visible rows inclusively; for example, positions 3 to 7 give 5 rows.
                val viewCount = listView.lastVisiblePosition - firstIndex + 1
                // Nothing is notified when the first position is negative or the range is empty.
                if (firstIndex >= 0 && viewCount > 0) {
                    changeListener.notifyRangeChanged(firstIndex, viewCount)
                }
            }

            1 -> (target as ChatbotChatFragment).apply {
                Logger.warning(logTag, "handleBlackListed.runOnUiThread", "The contact has been blocked remotely")
                ChatbotUtils.showBlockedDialog(requireContext(), chatbotName)
            }

            2 -> (target as RestoreFragment).apply {
                refreshView()
                updateEnabledState()
            }

            3 -> (target as SingleChatFragment).refreshContactState()

            else -> (target as SlidingPanel).apply {
                if (isOpen) {
                    PanelAnimator().animate(this, false, PanelAnimationCallback(this))
                }
            }
        }
    }

}
