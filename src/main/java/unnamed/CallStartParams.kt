package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.CallDefinitions

/** The same parameters, under the name some screens use. */
typealias CallParams = CallStartParams

/**
 * What a screen asks for when it starts a call: the peers to call, the technology to carry it
 * (1 VoIP, 2 circuit-switched, 0 unset), the call type, an optional subject, whether it goes over
 * Wi-Fi/IP, whether the user started it (so dialogs may be shown), the screen it was started from,
 * whether it is a conference, the line identity (phone account) to call from and the default line
 * identity. Made empty and filled field by field; kept in bundles and intents while the user
 * answers a dialog or grants a permission.
 *
 * The screens name the same ten values in different ways; the other names below read and write
 * the same fields. Whether the call is a video call, must go over the phone network or is composed
 * first (and marked important) are values of their own.
 */
class CallStartParams() : Parcelable {

    /** The peers to call (addresses or [CallInfo]s). */
    @JvmField
    var peers: Set<*> = emptySet<Any>()

    /** The technology asked for: 1 VoIP, 2 circuit-switched, 0 unset. */
    @JvmField
    var origination: Int = 0

    @JvmField
    var callType: CallDefinitions.CallType = CallDefinitions.CallType.CALLTYPE_UNKNOWN

    /** The subject of the call, null for none. */
    @JvmField
    var subject: String? = null

    /** Whether the call goes over Wi-Fi / IP. */
    @JvmField
    var wifiCall: Boolean = false

    /** Whether the user started the call, so that dialogs may be shown about it. */
    @JvmField
    var userInitiated: Boolean = false

    /** The screen the call was started from, for logs and analytics. */
    @JvmField
    var screenName: String? = null

    /** Whether the call is a conference. */
    @JvmField
    var conference: Boolean = false

    /** The line identity (phone account) to call from; empty for the default one. */
    @JvmField
    var lineIdentity: String? = ""

    /** The default line identity to remember for the peer, null for none. */
    @JvmField
    var defaultLineIdentity: String? = null

    /** Whether the call must go over the phone network (circuit-switched). */
    var forcePstn: Boolean = false

    /** Whether the call is to be composed first (the call composer opens for a capable peer). */
    var enriched: Boolean = false

    /** Whether the composed call is marked important (urgent). */
    var important: Boolean = false

    private var video: Boolean? = null

    /** Whether the call is a video call: as set, else as its call type says. */
    var isVideo: Boolean
        get() = video ?: CallMatcher.isVideoCall(callType)
        set(value) { video = value }

    // Other names of the peers.
    var participants: Set<*>
        get() = peers
        set(value) { peers = value }

    // Other names of the technology.
    var technology: Int
        get() = origination
        set(value) { origination = value }
    var strategy: Int
        get() = origination
        set(value) { origination = value }
    var startMode: Int
        get() = origination
        set(value) { origination = value }
    var callMode: Int
        get() = origination
        set(value) { origination = value }
    var entryType: Int
        get() = origination
        set(value) { origination = value }
    var mode: Int
        get() = origination
        set(value) { origination = value }
    var priority: Int
        get() = origination
        set(value) { origination = value }
    var count: Int
        get() = origination
        set(value) { origination = value }

    // Other name of the call type.
    var type: CallDefinitions.CallType
        get() = callType
        set(value) { callType = value }

    // Other names of the subject.
    var label: String?
        get() = subject
        set(value) { subject = value }
    var callerId: String?
        get() = subject
        set(value) { subject = value }
    var conferenceId: String?
        get() = subject
        set(value) { subject = value }
    var withText: String?
        get() = subject
        set(value) { subject = value }
    var sessionId: String?
        get() = subject
        set(value) { subject = value }

    // Other names of the Wi-Fi / IP flag.
    var isVoip: Boolean
        get() = wifiCall
        set(value) { wifiCall = value }
    var outgoing: Boolean
        get() = wifiCall
        set(value) { wifiCall = value }
    var markRecent: Boolean
        get() = wifiCall
        set(value) { wifiCall = value }
    var withCCEnabled: Boolean
        get() = wifiCall
        set(value) { wifiCall = value }
    var allowMerge: Boolean
        get() = wifiCall
        set(value) { wifiCall = value }

    // Other names of the user-initiated flag.
    var checkConnectivity: Boolean
        get() = userInitiated
        set(value) { userInitiated = value }
    var showDialogs: Boolean
        get() = userInitiated
        set(value) { userInitiated = value }
    var showUi: Boolean
        get() = userInitiated
        set(value) { userInitiated = value }
    var confirmed: Boolean
        get() = userInitiated
        set(value) { userInitiated = value }
    var withProtocol: Boolean
        get() = userInitiated
        set(value) { userInitiated = value }
    var isOutgoing: Boolean
        @JvmName("isOutgoingCall") get() = userInitiated
        @JvmName("setOutgoingCall") set(value) { userInitiated = value }

    // Other names of the screen name.
    var source: String?
        get() = screenName
        set(value) { screenName = value }
    var entryPoint: String?
        get() = screenName
        set(value) { screenName = value }
    var entrySource: String?
        get() = screenName
        set(value) { screenName = value }
    var origin: String?
        get() = screenName
        set(value) { screenName = value }
    var startPoint: String?
        get() = screenName
        set(value) { screenName = value }

    // Other names of the conference flag.
    var isConference: Boolean
        get() = conference
        set(value) { conference = value }
    var fromDialer: Boolean
        get() = conference
        set(value) { conference = value }
    var emergency: Boolean
        get() = conference
        set(value) { conference = value }
    var isEmergency: Boolean
        @JvmName("isEmergencyCall") get() = conference
        @JvmName("setEmergencyCall") set(value) { conference = value }
    var withHistory: Boolean
        get() = conference
        set(value) { conference = value }
    var isAnonymous: Boolean
        get() = conference
        set(value) { conference = value }
    var isSilent: Boolean
        get() = conference
        set(value) { conference = value }

    // Other names of the line identity.
    var phoneAccountRequest: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }
    var fallbackNumber: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }
    var phoneAccountId: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }
    var identity: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }
    var message: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }
    var displayName: String?
        get() = lineIdentity
        set(value) { lineIdentity = value }

    // Other names of the default line identity.
    var extras: String?
        get() = defaultLineIdentity
        set(value) { defaultLineIdentity = value }
    var extra: String?
        get() = defaultLineIdentity
        set(value) { defaultLineIdentity = value }
    var extraData: String?
        get() = defaultLineIdentity
        set(value) { defaultLineIdentity = value }
    var callback: String?
        get() = defaultLineIdentity
        set(value) { defaultLineIdentity = value }
    var calleePpid: String?
        get() = defaultLineIdentity
        set(value) { defaultLineIdentity = value }

    private constructor(parcel: Parcel) : this() {
        val list = parcel.readValue(CallStartParams::class.java.classLoader) as List<*>?
        peers = if (list == null) emptySet<Any>() else HashSet(list)
        origination = parcel.readInt()
        callType = CallDefinitions.CallType.values()[parcel.readInt()]
        subject = parcel.readString()
        wifiCall = parcel.readInt() != 0
        userInitiated = parcel.readInt() != 0
        screenName = parcel.readString()
        conference = parcel.readInt() != 0
        lineIdentity = parcel.readString()
        defaultLineIdentity = parcel.readString()
        forcePstn = parcel.readInt() != 0
        enriched = parcel.readInt() != 0
        important = parcel.readInt() != 0
        video = parcel.readValue(null) as Boolean?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(ArrayList(peers))
        dest.writeInt(origination)
        dest.writeInt(callType.ordinal)
        dest.writeString(subject)
        dest.writeInt(if (wifiCall) 1 else 0)
        dest.writeInt(if (userInitiated) 1 else 0)
        dest.writeString(screenName)
        dest.writeInt(if (conference) 1 else 0)
        dest.writeString(lineIdentity)
        dest.writeString(defaultLineIdentity)
        dest.writeInt(if (forcePstn) 1 else 0)
        dest.writeInt(if (enriched) 1 else 0)
        dest.writeInt(if (important) 1 else 0)
        dest.writeValue(video)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "CallStartParams(peers=$peers, technology=$origination, callType=$callType, subject=$subject, " +
            "wifiCall=$wifiCall, userInitiated=$userInitiated, screenName=$screenName, " +
            "conference=$conference, lineIdentity=$lineIdentity, defaultLineIdentity=$defaultLineIdentity, " +
            "forcePstn=$forcePstn, isVideo=$isVideo)"

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CallStartParams> = object : Parcelable.Creator<CallStartParams> {
            override fun createFromParcel(parcel: Parcel): CallStartParams = CallStartParams(parcel)

            override fun newArray(size: Int): Array<CallStartParams?> = arrayOfNulls(size)
        }
    }
}
