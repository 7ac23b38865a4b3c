package com.ixvano.android.msg.chats.mentions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import unnamed.IntentCreator
import unnamed.Logger3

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
                Logger3.debug("MentionsUtils", "onReceive", "Mention click ignored: uri=$uri")
                return
            }
            val contactIntent = IntentCreator.createContactIntentForUri(activity, uri) ?: return
            fragment.startActivity(contactIntent)
        }
    }
}
