package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dortatra.wcl.URI

/**
 * The intent of the new group chat screen (subject and picture) for the members picked in a
 * composer: [participants] go in the phone numbers extra, [recipientUri] (the conversation the
 * group grows from, if any) in the phone number extra, with the [creationMode] of the screen.
 */
fun IntentCreator.createGroupChatSetupIntent(
    activity: FragmentActivity?,
    recipientUri: URI?,
    participants: Collection<URI?>,
    creationMode: Int
): Intent {
    val intent = createNewGroupChatIntent(creationMode, requireNotNull(activity) { "activity must not be null" })
    recipientUri?.let { intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", it) }
    if (participants.isNotEmpty()) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBERS", HashSet(participants))
    }
    return intent
}
