package com.ixvano.android.msg.chats.mentions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationHelper
import unnamed.IntentCreator
import unnamed.AppLog
import unnamed.MentionFormatter

/**
 * Mentions (`@participant`) shown in the messages of a group chat. A click on a mention is sent as
 * the local broadcast [ACTION_MENTION_CLICK] with the mentioned participant's URI in [EXTRA_URI].
 */
object MentionsUtils {

    /** The local broadcast sent when a mention in a message is clicked. */
    const val ACTION_MENTION_CLICK = "action.chat.mention.click"

    /** The URI of the mentioned participant (a serializable [URI]). */
    const val EXTRA_URI = "com.ixvano.android.msg.intent.extra.MENTION_URI"

    /**
     * The receiver of the mention clicks of [fragment]'s screen: opens the contact of the mentioned
     * participant while the fragment is attached to an activity.
     */
    @JvmStatic
    fun getMentionsBroadcastReceiver(fragment: Fragment): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val uri = intent.getSerializableExtra(EXTRA_URI) as? URI
            val activity = fragment.activity
            if (uri == null || activity == null || !fragment.isAdded) {
                AppLog.debug("MentionsUtils", "onReceive", "Mention click ignored: uri=$uri")
                return
            }
            val contactIntent = IntentCreator.createContactIntentForUri(activity, uri) ?: return
            fragment.startActivity(contactIntent)
        }
    }

    /**
     * The text of [message] with its mentions shown by name ([MentionFormatter]); a click on one
     * sends [ACTION_MENTION_CLICK] for the participant.
     */
    @JvmStatic
    fun formatMentions(context: Context, message: GroupChatMessage): CharSequence {
        val text = MentionFormatter.format(context, message.taggedParticipants, message.content, false) as SpannableStringBuilder
        for (uri in message.taggedParticipants) {
            val name = "@" + NotificationHelper.getDisplayName(context, uri)
            var start = text.indexOf(name)
            while (start >= 0 && uri.username?.isNotEmpty() == true) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        LocalBroadcastManager.getInstance(widget.context).sendBroadcast(Intent(ACTION_MENTION_CLICK).putExtra(EXTRA_URI, uri))
                    }
                }, start, start + name.length, 0)
                start = text.indexOf(name, start + name.length)
            }
        }
        return text
    }
}
