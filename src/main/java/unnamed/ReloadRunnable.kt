package unnamed

/** Lays the content share screen out again for the shares of the call ([kind] 2: they were reloaded). */
class ReloadRunnable(private val fragment: CallsContentShareFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (ActivityStateChecker.isFragmentValid(fragment)) {
            fragment.updateUIComponents()
        }
    }
}
