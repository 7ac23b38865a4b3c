package unnamed

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import com.dortatra.wcl.URI

/**
 * Call helpers of the screens that offer calls: checking numbers (callable, special codes),
 * asking the call permissions, building the dialer's overflow menu, and (as an instance for a
 * screen that handles actions, [actionHandler]) starting a voice call.
 */
class CallHelper(@JvmField val actionHandler: MmsActionHandler) {

    /**
     * Starts a voice call to [uri] with the action [voiceCallType] (3 over the phone network,
     * otherwise over the calling service) on the phone account [phoneAccountId] when given.
     */
    fun startVoiceCall(uri: URI, phoneAccountId: String?, voiceCallType: Int): Int {
        val params = CallStartParams()
        params.peers = hashSetOf(UriConverter.toPeer(uri))
        params.callType = com.dortatra.wcl.CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        params.forcePstn = voiceCallType == 3
        params.phoneAccountId = phoneAccountId
        return actionHandler.startCall(params)
    }

    companion object {
        private const val TAG = "CallHelper"

        /** The peer address of [call] (a call in progress), null when it has none. */
        @JvmStatic
        fun extractUri(call: Any?): URI? = when (call) {
            is ActiveCall -> call.peer
            is URI -> call
            is CallInfo -> UriConverter.toUri(call, false)
            else -> null
        }

        /** Whether [number] can be called: it holds digits to dial. */
        @JvmStatic
        fun isCallableNumber(context: Context?, number: String?): Boolean {
            if (number.isNullOrBlank()) {
                return false
            }
            val dialable = PhoneNumberUtils.stripSeparators(number)
            return dialable.any { it.isDigit() }
        }

        /** Whether [number] is a special code (MMI/USSD such as *#06#) rather than a number to call. */
        @JvmStatic
        fun isSpecialNumber(context: Context?, number: String?): Boolean {
            if (number.isNullOrEmpty()) {
                return false
            }
            val trimmed = number.trim()
            return trimmed.startsWith("*") || trimmed.startsWith("#") || trimmed.endsWith("#")
        }

        /**
         * Whether the permissions of a video call (microphone, camera) are granted; if not they
         * are asked for [fragment], and [callback] gets the answer.
         */
        @JvmStatic
        fun checkVideoCallPermissions(fragment: WmcBaseFragment, callback: PermissionHelper.PermissionCallback): Boolean =
            checkPermissions(fragment, callback, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

        /** Whether the microphone permission of a voice call is granted; as [checkVideoCallPermissions]. */
        @JvmStatic
        fun checkVoiceCallPermissions(fragment: WmcBaseFragment, callback: PermissionHelper.PermissionCallback): Boolean =
            checkPermissions(fragment, callback, Manifest.permission.RECORD_AUDIO)

        private fun checkPermissions(fragment: WmcBaseFragment, callback: PermissionHelper.PermissionCallback, vararg permissions: String): Boolean {
            if (PermissionHelper.hasPermissions(*permissions)) {
                return true
            }
            PermissionHelper.addListener(callback)
            PermissionHelper.requestPermissions(fragment.activity, arrayOf(*permissions), REQUEST_CALL_PERMISSIONS)
            return false
        }

        private const val REQUEST_CALL_PERMISSIONS = 60

        /**
         * Fills the dialer's overflow menu [dialog] for [peer] with the actions left in
         * [displayedActions] (flags: voice 0x28a, video 0x104, chat 0x40): the default voice call
         * ([action]), a video call and a chat. While [fetchCapabilities] the video and chat
         * entries show that they wait for the peer's capabilities.
         */
        @JvmStatic
        fun setupOverflowDialog(
            context: Context?,
            displayedActions: Int,
            action: VoiceCallActionOption,
            dialog: DialogConfig,
            peer: URI,
            fetchCapabilities: Boolean
        ) {
            if (displayedActions and 0x28a != 0) {
                val data = DialogBundle(Bundle())
                data.put("com.ixvano.android.msg.URI", peer)
                data.put("com.ixvano.android.msg.VOICE_CALL", action.action)
                if (action.lineIdentity != null) {
                    data.put("com.ixvano.android.msg.CALL_LINE_IDENTITY", action.lineIdentity)
                }
                val voice = ChoiceBuilder("com.ixvano.android.msg.DEFAULT_VOICE_CALL")
                voice.label = com.ixvano.android.msg.R.string.call_voice.toString()
                voice.setIcon(CallIcon.IP_VOICE_CALL.resolve(true))
                voice.data = data
                dialog.addChoice(voice)
            }
            if (displayedActions and 0x104 != 0) {
                val data = DialogBundle(Bundle())
                data.put("com.ixvano.android.msg.URI", peer)
                val video = ChoiceBuilder("com.ixvano.android.msg.IP_VIDEO_CALL")
                video.label = com.ixvano.android.msg.R.string.dialog_title_video_call.toString()
                video.setIcon(CallIcon.IP_VIDEO_CALL.resolve(true))
                video.setHasLoading(fetchCapabilities)
                video.data = data
                dialog.addChoice(video)
            }
            if (displayedActions and 0x40 != 0) {
                val data = DialogBundle(Bundle())
                data.put("com.ixvano.android.msg.URI", peer)
                val chat = ChoiceBuilder("com.ixvano.android.msg.CHAT")
                chat.label = com.ixvano.android.msg.R.string.call_action_chat.toString()
                chat.setHasLoading(fetchCapabilities)
                chat.data = data
                dialog.addChoice(chat)
            }
            AppLog.debug(TAG, "setupOverflowDialog", "actions=$displayedActions peer=$peer")
        }
    }
}
