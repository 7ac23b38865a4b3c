package unnamed

/**
 * Marks a class that turns a parsed file (such as a vCard) into the app's own objects.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ParserComponent
