package unnamed

import android.content.Intent
import com.ixvano.android.msg.location.ui.LocationActivity
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * Opens the location screen of the group shown by [fragment] ("show us on map"): the map of its
 * participants' last shared locations (mode 4).
 */
class ShowOnMapAction(@JvmField val fragment: GroupChatDetailsFragment) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        val uri = fragment.groupChatUri
        val intent = Intent(context, LocationActivity::class.java).apply {
            putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isShowAsDialog())
            putExtra("DISPLAY_EXTRA", LocationScreenArgs.Builder().apply {
                setMode(4)
                setUri(uri)
                setChatTheme(ChatUriResolver.resolveTheme(ConversationIds.toConversationId(uri)))
                setShowAsDialog(true)
            }.build())
        }
        if (!ActivityUtils.startActivitySafely(context, intent)) {
            AppLog.error("ShowOnMapAction", "run", "No application to handle intent. $intent")
        }
    }
}
