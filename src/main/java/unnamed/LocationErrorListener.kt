package unnamed

/**
 * A screen that shows the location errors of a shared session (location off, accuracy too low,
 * no fix); [SharedSessionFragment.LocationErrorHandler] is the one the shared map start uses.
 */
interface LocationErrorListener
