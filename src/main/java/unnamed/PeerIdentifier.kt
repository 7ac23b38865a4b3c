package unnamed

import android.os.Parcelable

/**
 * Names the peer of a call as intents and notifications carry it (a [Parcelable]); the call
 * screens' [CallInfo] is one.
 */
interface PeerIdentifier : Parcelable
