package unnamed

import com.dortatra.wcl.URI

/** What the name or number of a call's peer is written from ([ParamFormatter.phoneNumber]). */
object PeerFormatter {

    /** The peer whose name or number is wanted ([peer], the same as [uri]). */
    class Params : ContactNameResolver.Params() {
        var peer: URI?
            get() = uri
            set(value) {
                uri = value
            }
    }
}
