/*
 * A single click listener whose action value selects the behavior. Action 0 schedules a
 * large-holder actions update for a calls content-share fragment. Action 1 handles the persistent
 * menu button of a chatbot input form. Any other value closes a CustomFabContainer. target must be
 * the type its action expects, or the cast throws.
 */
package unnamed

import android.view.View
import com.ixvano.android.msg.components.fab.CustomFabContainer

// Handles the click selected by action on the given target
class ClickDispatcher(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment: BaseContentFragment = target as CallsContentShareFragment
                val builder = Task.TaskBuilder(fragment.logTag + ".updateLargeHolderActionsView")
                // The update is scheduled at priority 10 instead of running inside the click.
                builder.priority = 10
                val runnable = ArgumentRunnable(fragment, 0)
                builder.runnable = runnable
                TaskScheduler.schedule(builder)
            }
            1 -> {
                val fragment = target as ChatbotChatInputFormFragment
                // Acts only when the menu button is not activated, and the button must be
                // non-null. With no pending items it goes back; otherwise it flags a pending send.
                if (!fragment.persistentMenuButton!!.isActivated) {
                    if (!fragment.cache.hasPendingItems()) {
                        fragment.onBackPressed2()
                    } else {
                        fragment.hasPendingSend(true)
                    }
                }
            }
            else -> {
                val defaultState = CustomFabContainer.defaultState
                (target as CustomFabContainer).close(null)
            }
        }
    }
}
