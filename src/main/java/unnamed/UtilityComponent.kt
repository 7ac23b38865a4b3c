package unnamed

/** A component that only offers static helpers. */
interface UtilityComponent
