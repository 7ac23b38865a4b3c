package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI
import com.ixvano.android.msg.calls.CallActionResources
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Asks on the contact profile how the number [uri] is to be called (a call, a voice call over
 * data and, when the peer supports it ([enrichedCall]), their enriched forms); the choice comes
 * back to the profile as the CALLS_VOICE_ACTION_SELECTION dialog result.
 */
class CallVoiceActionTask(
    private val fragment: ContactProfileFragment,
    private val peer: CallInfo,
    private val uri: URI,
    private val enrichedCall: Boolean,
) : Runnable {

    override fun run() {
        val context = fragment.context ?: return
        val actions = ArrayList<Int>()
        actions.add(CallActionResources.ACTION_CALL)
        actions.add(CallActionResources.ACTION_VOICE_ONLY)
        if (enrichedCall) {
            actions.add(CallActionResources.ACTION_ENRICHED_CALL)
            actions.add(CallActionResources.ACTION_ENRICHED_VOICE_ONLY)
        }
        val options = ArrayList<WmcDialogOption>()
        for (action in actions) {
            val data = DialogBundle(Bundle())
            data.put("com.ixvano.android.msg.VOICE_CALL", action)
            data.put("com.ixvano.android.msg.URI", uri)
            data.put("com.ixvano.android.msg.CALL_PEER", peer)
            val choice = ChoiceBuilder("com.ixvano.android.msg.VOICE_CALL_ACTION_$action")
            choice.title = CallActionResources.Labels.getTitle(context, action, null)
            choice.data = data
            options.add(choice.build())
        }
        DialogHelper.show(
            fragment,
            DialogConfig(
                "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION", true, true, false,
                context.getString(com.ixvano.android.msg.R.string.voice_call_action_title), "", false,
                ArrayList(), options, DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
            )
        )
    }
}
