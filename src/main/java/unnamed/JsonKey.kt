package unnamed

/**
 * The JSON key of a field, for Kotlin properties (used as `@field:JsonKey("name")`); the same
 * role as [JsonName] and [JsonFieldName].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)
