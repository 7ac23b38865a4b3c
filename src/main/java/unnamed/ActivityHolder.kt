package unnamed

/**
 * The screen a message row runs its UI work on: the row's chat screen (see
 * [com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment.activityHolder]).
 */
typealias ActivityHolder = BaseChatFragment
