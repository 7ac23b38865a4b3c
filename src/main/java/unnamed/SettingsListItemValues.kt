@file:JvmName("SettingsListItemValues")

package unnamed

/**
 * The default value of a settings list item read as a boolean ("true"/"false", any case); null
 * when it is neither.
 */
fun SettingsListItem.getBooleanValue(): Boolean? =
    when (defaultOption.trim().lowercase()) {
        "true" -> true
        "false" -> false
        else -> null
    }

/** The default value of a settings list item read as an int; null when it is not a number. */
fun SettingsListItem.getIntValue(): Int? = defaultOption.trim().toIntOrNull()
