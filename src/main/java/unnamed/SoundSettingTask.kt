package unnamed

/**
 * Work a chat details submenu posts after a tone changed: [kind] 6 shows the row of the sound
 * setting [value] (its key) again, with the new tone.
 */
class SoundSettingTask(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val fragment = target as ChatDetailsSubmenuFragment
                val adapter = fragment.adapter
                adapter.refreshItem(adapter.indexOf(value as String?))
            }
            else -> AppLog.warn("SoundSettingTask", "run", "unknown kind=$kind")
        }
    }
}
