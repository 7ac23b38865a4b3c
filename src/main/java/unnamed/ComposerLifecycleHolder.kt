package unnamed

/** Holds the composer that a chat's saved draft is put back in. */
fun interface ComposerLifecycleHolder {
    fun restoreDraft(text: CharSequence)
}
