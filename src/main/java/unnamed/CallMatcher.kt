package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import java.util.Date
import kotlin.math.abs

/**
 * Call helpers shared by the call screens: whether a call type is a video call, the key and the
 * peer address of a call, whether a call log entry is the call a post-call event speaks of, the
 * microphone (and camera) permission checks that must pass before a call starts, and the sounds
 * and settings that go with incoming invites.
 */
object CallMatcher {

    private const val TAG = "CallMatcher"

    /** How far apart two times of the same call may be. */
    private const val SAME_CALL_TOLERANCE_MS = 1000L

    /** The speaker state remembered for a peer around a video share. */
    enum class SpeakerState {
        NONE,
        ON,
        OFF
    }

    /** Whether [callType] carries video. */
    @JvmStatic
    fun isVideoCall(callType: CallDefinitions.CallType?): Boolean = when (callType) {
        CallDefinitions.CallType.CALLTYPE_VIDEO,
        CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY,
        CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT,
        CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT -> true
        else -> false
    }

    /** The key that identifies [call] among the calls of the messaging engine. */
    @JvmStatic
    fun getCallKey(call: Call): String = call.id.toString()

    /** The peer address of [call], null for no call. */
    @JvmStatic
    fun getPeerUri(call: ActiveCall?): URI? = call?.peer

    /** Same as [getPeerUri]. */
    @JvmStatic
    fun getCallUri(call: ActiveCall?): URI? = getPeerUri(call)

    /** Same as [getPeerUri]. */
    @JvmStatic
    fun getUri(call: ActiveCall?): URI? = getPeerUri(call)

    /**
     * Whether a call log entry with [peer] at [date] is the call with [otherPeer] that started
     * at [otherDate]: the same peer, at the same time give or take a second.
     */
    @JvmStatic
    fun isSameCall(peer: URI?, otherPeer: URI?, date: Date?, otherDate: Date?): Boolean =
        peer != null && otherPeer != null && date != null && otherDate != null &&
            URIUtils.compare(peer, otherPeer) && abs(date.time - otherDate.time) < SAME_CALL_TOLERANCE_MS

    /**
     * Whether a voice call may start now: true when the microphone permission is granted.
     * Otherwise the permission is asked for on behalf of [fragment], [onGranted] runs once the
     * user grants it, and false is returned.
     */
    @JvmStatic
    fun checkVoiceCall(fragment: Fragment?, onGranted: Runnable?): Boolean =
        checkPermissions(fragment, onGranted, Manifest.permission.RECORD_AUDIO)

    /** Like [checkVoiceCall], for a video call: microphone and camera. */
    @JvmStatic
    fun checkVideoCall(fragment: Fragment?, onGranted: Runnable?): Boolean =
        checkPermissions(fragment, onGranted, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)

    /** Same as [checkVoiceCall]. */
    @JvmStatic
    fun checkVoiceRequirements(fragment: Fragment?, onGranted: Runnable?): Boolean =
        checkVoiceCall(fragment, onGranted)

    /** Same as [checkVideoCall]. */
    @JvmStatic
    fun checkVideoRequirements(fragment: Fragment?, onGranted: Runnable?): Boolean =
        checkVideoCall(fragment, onGranted)

    private fun checkPermissions(fragment: Fragment?, onGranted: Runnable?, vararg permissions: String): Boolean {
        val context = fragment?.context ?: COMLibApp.getContext()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return true
        }
        AppLog.debug(TAG, "checkPermissions", "missing=$missing")
        if (fragment != null && fragment.isAdded && !fragment.isStateSaved) {
            val request = PermissionRequestFragment()
            request.permissions = missing.toTypedArray()
            request.onGranted = onGranted
            fragment.childFragmentManager.beginTransaction()
                .add(request, PermissionRequestFragment.FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }
        return false
    }

    /**
     * A fragment without a view that asks for [permissions] as soon as it is added and runs
     * [onGranted] when all are granted, then removes itself.
     */
    class PermissionRequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onGranted: Runnable? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated after a configuration change: the action to resume is gone.
            if (savedInstanceState != null || permissions.isEmpty()) {
                remove()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            AppLog.debug(TAG, "onRequestPermissionsResult", "granted=$granted")
            if (granted) {
                onGranted?.run()
            }
            remove()
        }

        private fun remove() {
            onGranted = null
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }

        companion object {
            const val FRAGMENT_TAG = "CallMatcher.PermissionRequest"
            private const val REQUEST_CODE = 0x4341
        }
    }

    /** The device's "vibrate when ringing" setting. */
    @JvmField
    val vibrateOnRing: VibrateOnRing = VibrateOnRing()

    /** Reads the device's "vibrate when ringing" setting. */
    class VibrateOnRing {
        fun isEnabled(): Boolean = try {
            android.provider.Settings.System.getInt(
                COMLibApp.getContext().contentResolver, "vibrate_when_ringing", 0
            ) != 0
        } catch (e: RuntimeException) {
            false
        }
    }

    /** Rings for an incoming invite (shared map, sketch...) during a call. */
    @JvmField
    val ringtonePlayer: RingtonePlayer = RingtonePlayer()

    /** Plays the default notification sound once. */
    class RingtonePlayer {
        private var ringtone: Ringtone? = null

        @Synchronized
        fun play() {
            val context = COMLibApp.getContext()
            ringtone?.stop()
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) ?: return
            val tone = RingtoneManager.getRingtone(context, uri) ?: return
            tone.audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            ringtone = tone
            tone.play()
        }
    }

    /**
     * The ways [uri] can be called from the call screen, as flags: 32 an anonymous peer (no call
     * possible), 1024 an emergency number, otherwise 2 a call over the calling service, 4 a video
     * call, 8 a call of the phone network, combined when more than one is possible.
     */
    @JvmStatic
    fun getCallFeatures(context: Context?, uri: URI?): Int {
        val number = uri?.username
        if (uri == null || number.isNullOrEmpty() || number.equals("anonymous", ignoreCase = true)) {
            return 32
        }
        if (context != null && android.telephony.PhoneNumberUtils.isEmergencyNumber(number)) {
            return 1024
        }
        var features = 0
        if (ConfigManager.isRegistered()) {
            features = features or 2
            if (ConfigManager.instance.getBoolean("/application/services/videocall", true)) {
                features = features or 4
            }
        }
        if (DeviceCapabilities.isPstnCapable()) {
            features = features or 8
        }
        return features
    }

    /**
     * Adds to [config] the call actions for [uri] left in [displayedActions] (the default voice
     * call [action], a video call, a chat); the same as [CallHelper.setupOverflowDialog].
     */
    @JvmStatic
    fun addCallActions(
        context: Context?,
        displayedActions: Int,
        action: VoiceCallActionOption,
        config: DialogConfig,
        uri: URI,
        fetchCapabilities: Boolean
    ) = CallHelper.setupOverflowDialog(context, displayedActions, action, config, uri, fetchCapabilities)

    /** Adds the video call option for [uri] to [config]; hidden while [required] capabilities are fetched. */
    @JvmStatic
    fun addVideoCallOption(config: DialogConfig, uri: URI, required: Boolean) {
        val data = DialogBundle(Bundle())
        data.put("com.ixvano.android.msg.URI", uri)
        val choice = ChoiceBuilder("com.ixvano.android.msg.IP_VIDEO_CALL")
        choice.setIcon(CallIcon.IP_VIDEO_CALL.resolve(true))
        choice.label = com.ixvano.android.msg.R.string.dialog_title_video_call.toString()
        choice.isHidden = required
        choice.data = data
        config.addChoice(choice)
    }

    /** Adds the option of calling [uri] through the phone's own dialer to [config]. */
    @JvmStatic
    fun addFallbackOption(config: DialogConfig, uri: URI) {
        val data = DialogBundle(Bundle())
        data.put("com.ixvano.android.msg.URI", uri)
        val choice = ChoiceBuilder("com.ixvano.android.msg.CS_CALL")
        choice.setIcon(CallIcon.CS_VOICE_CALL.resolve(true))
        choice.label = com.ixvano.android.msg.R.string.cs_call.toString()
        choice.isEnabled = DeviceCapabilities.isPstnCapable()
        choice.data = data
        config.addChoice(choice)
    }

    /** Keeps the screen of a call in the state the calls in progress need. */
    @JvmField
    val callStateHelper: CallStateHelper = CallStateHelper()

    /** Sets up the window of a call screen for the calls in progress. */
    class CallStateHelper {
        /**
         * The volume keys of [activity] change the call volume while a call is in progress, and
         * the ring volume otherwise.
         */
        fun refresh(activity: android.app.Activity?) {
            activity ?: return
            activity.volumeControlStream = if (BlockingPolicy.isCallOngoing()) {
                android.media.AudioManager.STREAM_VOICE_CALL
            } else {
                android.media.AudioManager.STREAM_RING
            }
        }
    }

    /** What the call screens do when a call they show has ended. */
    @JvmField
    val helper: CallEndHelper = CallEndHelper()

    /** Closes a call screen once no call is left. */
    class CallEndHelper {
        /** Finishes [activity] when no call is left in progress. */
        fun showCallEnded(activity: android.app.Activity?) {
            if (activity == null || activity.isFinishing) {
                return
            }
            if (!BlockingPolicy.isCallOngoing()) {
                AppLog.info(TAG, "showCallEnded", "no call left, closing ${activity.javaClass.simpleName}")
                activity.finish()
            }
        }
    }

    /** Alerts the user when a request of the peer (video upgrade) is shown during a call. */
    @JvmField
    val sessionHelper: SessionHelper = SessionHelper()

    /** Alerts the user that the peer asks something during the call. */
    class SessionHelper {
        /** A request of the peer is now shown: the user is alerted. */
        fun onStarted() {
            alertNotifier.notifyAlert()
        }
    }

    /** Whether a call rings now, so its alert (sound and notification) must go on. */
    @JvmField
    val instance: IncomingAlert = IncomingAlert()

    /** The alert of a ringing call. */
    class IncomingAlert {
        @Volatile
        private var active = false

        /** Whether a call rings now. */
        fun isActive(): Boolean = active

        /** Looks again whether a call rings now. */
        fun refresh() {
            active = BlockingPolicy.getCalls().any { it.direction == 1 && !it.isAnswered }
        }
    }

    /** Alerts the user of an incoming share (image, video) during a call. */
    @JvmField
    val alertNotifier: AlertNotifier = AlertNotifier()

    /** Vibrates briefly, as the alert of an incoming share. */
    class AlertNotifier {
        fun notifyAlert() {
            val context = COMLibApp.getContext()
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
            if (!vibrator.hasVibrator()) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(ALERT_VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(ALERT_VIBRATION_MS)
            }
        }

        private companion object {
            const val ALERT_VIBRATION_MS = 300L
        }
    }
}
