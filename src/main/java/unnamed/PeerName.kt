package unnamed

/** The names of peers as the location screens show them. */
object PeerName {
    /** The peer a shared location is labelled with (see [ParamFormatter.format]). */
    class LocationParams : ContactNameResolver.Params()
}
