package unnamed

import android.content.Intent
import com.dortatra.wcl.URI

/**
 * The shared content row of a chat's details: opens the media exchanged in the chat with [uri]
 * ([com.ixvano.android.msg.mediaexchange.MediaExchangeActivity]), shown as a chat of [chatType]
 * (1 one-to-one, 3 and 6 group chat, 4 broadcast).
 */
class SharedContentAction(private val uri: URI?, private val chatType: Int) : DialogManager.OverlayTileProvider() {

    override fun submitRequest(fragment: WmcBaseFragment) {
        val context = fragment.context ?: return
        val intent = Intent().setClassName(context, MEDIA_EXCHANGE_ACTIVITY)
        intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", uri)
        intent.putExtra("com.ixvano.android.msg.intent.CHAT_TYPE", chatType)
        if (!ActivityUtils.startActivitySafely(fragment, intent)) {
            AppLog.error("SharedContentAction", "submitRequest", "No application to handle intent. $intent")
        }
    }

    private companion object {
        const val MEDIA_EXCHANGE_ACTIVITY = "com.ixvano.android.msg.mediaexchange.MediaExchangeActivity"
    }
}
