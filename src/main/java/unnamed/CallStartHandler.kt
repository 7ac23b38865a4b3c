package unnamed

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import android.widget.ImageView
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.ui.CallsActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * How the call screens show one kind of call in progress: whether it handles a call
 * ([canHandle]; [CallStartUiHelper.findHandler] takes the first that does), the text, icon,
 * status and duration label shown for it, its participants, whether its camera preview shows,
 * and opening the call screen for it. The base shows a call by its peer; the kinds refine it.
 */
abstract class CallStartHandler : CallTimerHandler {

    /** Whether this handler shows [call]. */
    abstract fun canHandle(call: ActiveCall): Boolean

    /** The peer of [call] as shown: the contact name, or the number. */
    open fun getDescription(call: ActiveCall): CharSequence {
        val peer = call.peer
        return ChatPeerUtils.getDisplayName(peer) ?: peer.username ?: peer.toString()
    }

    /** The other parties of [call]. */
    open fun getParticipants(call: ActiveCall): List<*> = call.participants

    /** Whether the camera preview of a video call shows. */
    open fun isPreviewEnabled(): Boolean = true

    /** The icon (drawable id) of the kind of call, 0 when the theme has none. */
    open fun getIcon(call: ActiveCall): Int {
        val attr = if (call.isVideoCall) R.attr.capabilityIconIpVideoCallSelector else R.attr.capabilityIconIpVoiceCallSelector
        val icon = ThemeResolver.resolveAttr(attr)
        return if (icon == ThemeResolver.UNRESOLVED) 0 else icon
    }

    /** The state of [call] as text (calling, ringing, on hold, connected). */
    open fun getStatus(call: ActiveCall): CharSequence {
        val context = COMLibApp.getContext()
        val text = when {
            !call.isOngoing -> R.string.call_status_ended
            call.isOnLocalHold || call.isOnRemoteHold -> R.string.call_status_on_hold
            !call.isAnswered && call.direction == 1 -> R.string.call_status_ringing
            !call.isAnswered -> R.string.call_status_calling
            else -> R.string.call_status_connected
        }
        return context.getString(text)
    }

    /** How long [call] has been connected, in milliseconds; 0 before it is answered or after it ends. */
    override fun describe(call: ActiveCall): Long {
        if (!call.isAnswered || !call.isOngoing) {
            return 0L
        }
        val start = answeredAt.getOrPut(call.callId) { SystemClock.elapsedRealtime() }
        return SystemClock.elapsedRealtime() - start
    }

    /** The status of [call] to follow its description: " · " and its [getLabel]. */
    fun formatStatus(call: ActiveCall): String = " · " + getLabel(call)

    /** The elapsed-realtime second at which [call] was connected (its duration's start). */
    fun getChronometerBase(call: ActiveCall): Int = ((android.os.SystemClock.elapsedRealtime() - describe(call)) / 1000).toInt()

    /** The duration of [call] since it was answered (m:ss or h:mm:ss), or its status before. */
    open fun getLabel(call: ActiveCall): CharSequence {
        if (!call.isAnswered || !call.isOngoing) {
            answeredAt.remove(call.callId)
            return getStatus(call)
        }
        val start = answeredAt.getOrPut(call.callId) { SystemClock.elapsedRealtime() }
        val seconds = (SystemClock.elapsedRealtime() - start) / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(java.util.Locale.US, "%d:%02d", minutes, secs)
        }
    }

    /** The name of the line [call] uses, shown when there is a choice of lines; none by default. */
    open fun getText(call: CallRequest): String? = null

    /** The colour of the line [call] uses; 0 (no colour) by default. */
    open fun getColor(call: CallRequest): Int = 0

    /** Shows the address book photo of the peer of [call] in [view], at [size]; none without one. */
    open fun loadPhoto(call: CallRequest, view: ImageView, size: ImageSize) {
        view.setImageBitmap(MarkerIconFactory().loadContactPhoto(view.context, call.uri, size))
    }

    /** Records whether the content share screen of [call] is on screen. */
    open fun setContentShareActive(call: ActiveCall, active: Boolean) {
        if (active) {
            contentShareShown.add(call.callId)
        } else {
            contentShareShown.remove(call.callId)
        }
    }

    /** Whether the content share screen of [call] is on screen. */
    fun isContentShareActive(call: ActiveCall): Boolean = contentShareShown.contains(call.callId)

    /**
     * Opens the call screen for [call]; [newTask] starts it in a task of its own, [fromNotification]
     * when it is opened from a notification.
     */
    open fun launchCallActivity(call: ActiveCall, newTask: Boolean, fromNotification: Boolean) {
        val context = COMLibApp.getContext()
        val intent = Intent(context, CallsActivity::class.java)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_ID", call.callId)
        intent.putExtra("com.ixvano.android.msg.intent.extra.FROM_NOTIFICATION", fromNotification)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private companion object {
        val answeredAt = ConcurrentHashMap<String, Long>()
        val contentShareShown: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}

/** An outgoing call the peer did not answer yet. */
class OutgoingCallHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = call.direction == 0 && !call.isAnswered
}

/** A video call. */
class VideoCallHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = call.isVideoCall
}

/** A voice call being upgraded to video. */
class VoiceUpgradeHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = call.isUpgrading

    /** The camera starts only once the peer accepted the upgrade. */
    override fun isPreviewEnabled(): Boolean = false
}

/** A call while the app lacks the microphone permission: it cannot carry this side's audio. */
class NoPermissionHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = !PermissionHelper.hasPermission(Manifest.permission.RECORD_AUDIO)

    override fun isPreviewEnabled(): Boolean = PermissionHelper.hasPermission(Manifest.permission.CAMERA)
}

/** A call with a peer that this side blocked. */
class BlockedParticipantHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = try {
        BlackListManager.getInstance().isBlocked(call.peer)
    } catch (e: IllegalStateException) {
        false
    }
}

/** A call of the phone network (through a phone account of the device). */
class PhoneAccountCallHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = call.technology == 2

    override fun isPreviewEnabled(): Boolean = false
}

/** Any other call. */
class DefaultDialerHandler : CallStartHandler() {
    override fun canHandle(call: ActiveCall): Boolean = true
}
