package unnamed

/**
 * How serious a reported problem is.
 */
enum class ReportLevel {
    /** A programming error: logged with a stack trace. */
    ERROR
}
