package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * The details screen of a chatbot conversation: the chatbot ([chatbotInfo], from the arguments'
 * service id) in the header, its name as title and its id as subtitle; pulling refreshes the
 * chatbot's information ([RefreshCallback]).
 */
class ChatbotHeaderFragment : ChatDetailsBaseFragment() {

    /** The chatbot shown. */
    lateinit var chatbotInfo: Chatbot

    private var headerName: TextView? = null

    /** Takes the answer of a refresh of the chatbot shown. */
    class RefreshCallback(@JvmField val fragment: ChatbotHeaderFragment) : ChatbotInfoCallback {

        override fun onChatbotLoaded(chatbot: Chatbot) {
            fragment.runOnUiThread(Runnable {
                fragment.chatbotInfo = chatbot
                fragment.updateHeader()
            })
        }

        override fun onError(chatbotId: String, errorCode: Int) {
            AppLog.warn("ChatbotHeaderFragment", "refreshChatbot", "id=$chatbotId error=$errorCode")
            fragment.runOnUiThread(Runnable { fragment.updateHeader() })
        }
    }

    override val conversationId: ConversationId
        get() = ConversationId(uri)

    override val uri: URI
        get() = ChatbotsConverter.serviceIdToUri(serviceId()) ?: URI.Builder(serviceId(), "").build()

    override val title: CharSequence?
        get() = ChatbotUtils.getName(chatbot())

    override fun updateHeaderState(headerExpanded: Boolean) {
        headerName?.text = title
    }

    override fun inflateHeaderStub(headerStub: ViewStub?) {
        val stub = headerStub ?: return
        stub.layoutResource = R.layout.chatbot_header_view
        headerName = stub.inflate().findViewById(R.id.chatbot_header_name)
        updateHeaderState(true)
    }

    override fun getTitleIconRes(headerExpanded: Boolean): Int =
        if (chatbot().isVerified()) ThemeResolver.getResource(R.attr.chatbotChatVerifiedIcon) else 0

    override fun getSubtitle(): CharSequence = ChatbotUtils.formatId(serviceId())

    override fun isRefreshEnabled(): Boolean = true

    override val refreshListener: SwipeRefreshLayout.OnRefreshListener?
        get() = SwipeRefreshLayout.OnRefreshListener {
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).repository
                .refreshChatbot(serviceId(), true, true, RefreshCallback(this))
        }

    /** The chatbot shown, as its header shows it. */
    val headerData: Chatbot
        get() = chatbot()

    /** Shows the chatbot shown again. */
    fun updateHeader() {
        if (view == null) {
            return
        }
        updateHeaderState(true)
        toolbar.setSubtitle(getSubtitle(), View.VISIBLE)
    }

    /** Lets the user pick a picture (for the conversation's background). */
    fun getFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE)
    }

    private fun serviceId(): String = arguments?.getString(EXTRA_SERVICE_ID) ?: ""

    private fun chatbot(): Chatbot {
        if (!this::chatbotInfo.isInitialized) {
            chatbotInfo = ChatbotUtils.getChatbot(serviceId(), false)
        }
        return chatbotInfo
    }

    companion object {
        const val EXTRA_SERVICE_ID = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SERVICE_ID"
        const val REQUEST_PICK_IMAGE = 71
    }
}
