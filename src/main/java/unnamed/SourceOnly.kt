package unnamed

import kotlin.annotation.AnnotationRetention

/**
 * Kept in source only; not stored in class files.
 */
@Retention(AnnotationRetention.SOURCE)

annotation class SourceOnly
