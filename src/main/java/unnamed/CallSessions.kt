package unnamed

import android.graphics.drawable.Drawable
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer
import java.util.concurrent.ConcurrentHashMap

/** The calls in progress, by id. */
object CallSessions {
    @JvmStatic
    fun find(callId: String?): ActiveCall? = BlockingPolicy.getAllCalls().firstOrNull { it.callId == callId }
}

/** How the call screens and notifications show a call: its peer's name and its status. */
object CallDisplayHelper {
    @JvmStatic
    fun getDisplayName(call: ActiveCall): CharSequence = CallStartUiHelper.getCallDescription(call)

    @JvmStatic
    fun getStatusFormatter(call: ActiveCall): CallStartHandler = CallStartUiHelper.findHandler(call)
}

/** The flag of a country as an emoji (its two regional indicator symbols). */
object FlagEmoji {
    @JvmStatic
    fun fromCountryCode(countryCode: String): String {
        val code = countryCode.uppercase()
        if (code.length != 2 || !code.all { it in 'A'..'Z' }) {
            return ""
        }
        return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }
}

/** Takes the loaded avatar of a call's peer into its [notification], which is posted again. */
class CallAvatarTarget(private val notification: CallNotificationBase) : ImageSource {
    override fun onLogoLoaded(drawable: Drawable) {
        notification.largeIcon = StandardAvatarLoader.toBitmap(drawable)
        notification.notifyNotificationChanged()
    }

    override fun onLoadCleared() {
        notification.largeIcon = null
        notification.notifyNotificationChanged()
    }
}

/** The call composer data (importance, picture, location) of the call a peer places. */
class CallComposerState(val composer: EnrichedCallingCallComposer?)

/**
 * The enriched calling of the app: keeps, for each peer, the call composer data the peer sent for
 * the call it places (as the history reports it), until that peer's call ends.
 */
class EnrichedCallingManagerImpl private constructor() : HistoryEventsListener {
    private val composers = ConcurrentHashMap<URI, EnrichedCallingCallComposer>()

    init {
        COMLibApp.comLibCoreInstance().apis().history().subscribeEventEntriesChanged(this)
        COMLibApp.comLibInstance().apis().call().subscribeEventCallStateChanged {
            if (it.state == Call.State.STATE_DISCONNECTED) composers.remove(it.peer)
        }
    }

    fun getCallComposerState(uri: URI?): CallComposerState? = uri?.let { composers[it] }?.let { CallComposerState(it) }

    override fun onEnrichedCallAdded(info: EnrichedCallingCallComposer, ft: com.dortatra.wcl.FileTransferInfo?) {
        if (info.isIncoming) composers[info.peer] = info
    }

    override fun onEnrichedCallStateChanged(info: EnrichedCallingCallComposer, ft: com.dortatra.wcl.FileTransferInfo?) {
        if (info.isIncoming) composers[info.peer] = info
    }

    companion object {
        @JvmStatic
        val instance: EnrichedCallingManagerImpl by lazy { EnrichedCallingManagerImpl() }
    }
}
