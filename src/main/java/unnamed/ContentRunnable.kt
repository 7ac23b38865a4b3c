package unnamed

/** Turns the recipients the composer was opened with into chips, once its recipients field is ready. */
class ContentRunnable(@JvmField val fragment: ChatComposerFragment) : Runnable {
    override fun run() {
        val chips = fragment.chipInput ?: return
        if (fragment.view == null || fragment.selectedUris.isEmpty()) {
            return
        }
        val missing = fragment.selectedUris.filter { !chips.containsPeer(it) }
        if (missing.isNotEmpty()) {
            chips.addRecipients(missing.toMutableList())
        }
    }
}
