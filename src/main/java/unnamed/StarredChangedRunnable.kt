package unnamed

/** The favourite state of [fragment]'s contact changed to [starred]: the screen shows it. */
class StarredChangedRunnable(@JvmField val fragment: ContactDetailsFragment, @JvmField val starred: Boolean) : Runnable {
    override fun run() {
        if (ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.onStarredChanged(starred)
        }
    }
}
