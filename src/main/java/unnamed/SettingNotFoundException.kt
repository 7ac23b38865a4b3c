package unnamed

/** Thrown or logged when no setting has the key asked for. */
class SettingNotFoundException(message: String?) : RuntimeException(message)
