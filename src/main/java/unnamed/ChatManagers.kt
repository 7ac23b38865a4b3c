package unnamed

import com.ixvano.android.msg.chats.ChatManager

/** Access to the app's chat manager; same as [ChatManager.getInstance]. */
object ChatManagers {
    @JvmStatic
    fun get(): ChatManagerInterface = ChatManager.getInstance()
}
