package unnamed

/** Thrown or logged when a setting is used in a way its kind does not allow. */
class InvalidSettingException(message: String?) : RuntimeException(message)
