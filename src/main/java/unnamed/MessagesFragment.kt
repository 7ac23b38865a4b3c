package unnamed

import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment

/** A message row of a chat under the name some callers use: [MessageBaseFragment]. */
typealias MessagesFragment = MessageBaseFragment<*>
