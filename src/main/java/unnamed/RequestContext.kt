package unnamed

/** The request a [ResultHolder.Provider] is asked to provide a holder for. */
interface RequestContext
