package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * The session of a broadcast screen: the technology its messages go to the recipients with
 * ([target]: RCS chat or SMS/MMS) and the SIM they leave from ([selection], -1 for the default).
 */
class BroadcastSession(bundle: Bundle?, contactUri: URI?) : ChatSession(bundle, contactUri) {

    /** The technology the broadcast sends with; the same as [tech]. */
    val target: TechPreference
        get() = tech

    /** The SIM slot the broadcast sends from; the same as [sim]. */
    val selection: Int
        get() = sim
}
