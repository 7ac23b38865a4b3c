package unnamed

/** Marks a class that only groups static helpers. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class StaticHelpers
