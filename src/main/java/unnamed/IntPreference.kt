/*
 * Stores an integer under key in PreferenceStore, reading defaultValue when nothing is stored.
 */
package unnamed

class IntPreference(key: String, defaultValue: Int, preferences: PreferenceStore) : PreferenceProperty<Int>(key, defaultValue, preferences) {
    override fun readValue() = preferences.getInt(key, defaultValue)
    override fun writeValue(value: Int) = preferences.putInt(key, value)
}
