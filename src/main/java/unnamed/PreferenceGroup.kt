package unnamed

/** A group of boolean preferences, named by their [keys]. */
class PreferenceGroup(val keys: List<String>)
