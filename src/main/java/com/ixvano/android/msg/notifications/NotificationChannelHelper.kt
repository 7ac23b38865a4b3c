package com.ixvano.android.msg.notifications

import android.content.Context
import android.net.Uri
import com.dortatra.wcl.URI

/**
 * The chat-settings screens' name for the channel checks of [NotificationChannels]: tells whether
 * changing a chat's ringtone must first be confirmed by the user.
 */
object NotificationChannelHelper {

    /**
     * True when giving the chat [chatUri] the ringtone [sound] would dismiss notifications shown
     * now (see [NotificationChannels.needsConfirmation]); false without a context or chat.
     */
    @JvmStatic
    fun needsConfirmation(context: Context?, chatUri: URI?, sound: Uri?): Boolean {
        if (context == null || chatUri == null) {
            return false
        }
        return NotificationChannels.needsConfirmation(context, chatUri, sound)
    }
}
