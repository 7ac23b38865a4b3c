/*
 * A marker annotation kept only in source and dropped at compilation.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyAnnotation2
