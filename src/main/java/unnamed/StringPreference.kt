/*
 * Preference property for strings: reads fall back to the default value, and writes go under the
 * same key.
 */
package unnamed

class StringPreference(
    key: String,
    defaultValue: String,
    preferences: PreferenceStore
) :
    PreferenceProperty<String>(key, defaultValue, preferences) {
    override fun readValue(): String {
        return preferences.getString(key, defaultValue)
    }

    override fun writeValue(value: String) {
        preferences.putString(key, value)
    }
}
