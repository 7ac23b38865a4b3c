package unnamed

/** The audio routes of a call. */
object AudioRoutes {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Route
}
