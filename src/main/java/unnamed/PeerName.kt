package unnamed

/** The names of peers as the location screens show them. */
object PeerName {
    /** The peer a shared location is labelled with (see [ParamFormatter.format]). */
    class LocationParams : ContactNameResolver.Params() {
        /** The name already known for the peer; null: looked up. */
        @JvmField
        var displayName: String? = null
    }
}
