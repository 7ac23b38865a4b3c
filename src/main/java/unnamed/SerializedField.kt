package unnamed

/**
 * The JSON key of a field (used as `@field:SerializedField("name")`); the same role as [JsonKey],
 * [JsonName] and [JsonFieldName], and read by [JsonConverterBuilder] like them.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializedField(val value: String)
