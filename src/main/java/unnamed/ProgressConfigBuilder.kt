package unnamed

/** Builds the content of a progress dialog: the same as [ProgressDialogBuilder]. */
class ProgressConfigBuilder : ProgressDialogBuilder()
