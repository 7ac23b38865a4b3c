package unnamed

/** Something a [ResultProvider] hands out as its result. */
interface ResultSource
