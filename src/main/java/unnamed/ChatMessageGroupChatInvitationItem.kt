/*
 * Shows a group chat invitation as a message-list item whose two views accept clicks only while
 * ConfigManager reports the feature enabled. Binding registers the item as a ConfigManager
 * listener and detaching unregisters it, so each bind should be followed by a detach. A
 * configuration change schedules a refresh only when the hosting activity is active. The item has
 * no touch target and no avatar, cannot be selected, and reports view type 41.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.dortatra.wcl.Configuration

class ChatMessageGroupChatInvitationItem(context: Context, chatFragment: BaseChatFragment, val listener: ChatDisplayListener) : MessageBaseFragment<GroupChatInvitationBinding>(context, chatFragment, HistoryEntryUtils.getDefaultEntry()), ConfigManager.RegistryListener {

    init {
        logTag = "ChatMessageGroupChatInvitation"
    }

    final override fun findTouchTarget(event: MotionEvent): View? {
        return null
    }

    final override val avatarView: ImageView?
        get() = null

    final override val viewType: Int
        get() = 41

    final override fun isSelectable(): Boolean {
        return false
    }

    // Register here so the UI is readjusted whenever the configuration changes
    final override fun onBind(binding: GroupChatInvitationBinding, position: Int) {
        viewBinding = binding
        this.position = position
        val manager: ConfigManager = ConfigManager.instance
        manager.register(this)
        if (manager.isFeatureEnabled()) {
            // Enabled: both views get click listeners, built with the distinct codes 1 and 2.
            binding.primaryView.setEnabled(true)
            binding.secondaryView.setEnabled(true)
            binding.primaryView.setOnClickListener(ClickActionListener2(this, 1))
            binding.secondaryView.setOnClickListener(InvitationClickListener(this, 2))
        } else {
            // Disabled: both views are made non-clickable, but any listener set by an earlier bind
            // stays attached.
            binding.primaryView.setEnabled(false)
            binding.primaryView.setClickable(false)
            binding.secondaryView.setEnabled(false)
            binding.secondaryView.setClickable(false)
        }
    }

    final override fun onConfigurationChanged(config: Configuration, valueChanged: Boolean) {
        val holder: ActivityHolder? = activityHolder
        // With no holder or an inactive one the change is dropped, and the views keep their state
        // until the next bind.
        if (holder != null && ActivityStateChecker.isActive(holder)) {
            // The refresh waits until the holder is visible.
            holder.runWhenVisible(RefreshCallback(this, 2))
        }
    }

    final override fun onDetached(changing: Boolean) {
        // Ends the listener registration made in onBind.
        ConfigManager.instance.unregister(this)
        super.onDetached(changing)
    }
}
