package unnamed

/**
 * Builds the loading indicator of a dialog, with its message; the same builder as
 * [ProgressDialogBuilder], under the name some screens use.
 */
class LoadingViewBuilder : ProgressDialogBuilder()
