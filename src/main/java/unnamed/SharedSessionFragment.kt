package unnamed

/**
 * A screen of a call that starts shared sessions (sketch, map) and shows their location errors
 * itself, through its [LocationErrorHandler].
 */
open class SharedSessionFragment : WmcBaseFragment() {

    /** Shows the location errors of a shared session start on [outer]. */
    class LocationErrorHandler(@JvmField val outer: SharedSessionFragment) : LocationErrorListener
}
