package unnamed

/** The user's settings as kept on the settings server: each value by the setting's network id. */
class CentralizedSettings(@JvmField val values: Map<String, String>)
