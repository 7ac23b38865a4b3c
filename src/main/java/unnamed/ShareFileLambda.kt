/*
 * Shares a saved file with an external app, falling back to a log entry and a toast.
 */
package unnamed

import com.ixvano.android.msg.R

class ShareFileLambda(private val fragment: ContactListFragment) : (String) -> Unit {
    override fun invoke(path: String) {
        // The file name is derived from the path and passed with it to resolve an external URI.
        val fileName = FileIdUtils.getFileName(path)
        val uri = ExternalFileUris.instance.getExternalUri(path, fileName)
        if (uri == null) {
            AppLog.error(fragment.logTag, "shareContacts.saveToFile", "Failed to get external uri for file | path: $path")
            ActivityUtils.showToast(R.string.action_cant_be_started, 0, fragment.activity)
        } else {
            val intent = AppBackupProvider.getInstance().shareFilesToExternalApp(uri, fileName)
            // When the fragment is inactive, the short-circuit skips both the launch and the
            // toast, so nothing is shown.
            if (ActivityStateChecker.isFragmentActive(fragment) && !ActivityUtils.startActivitySafely(fragment, intent)) {
                AppLog.warn(fragment.logTag, "shareContacts.saveToFile", "shareFile. No application to handle intent. $intent")
                ActivityUtils.showToast(R.string.action_cant_be_started, 0, fragment.activity)
            }
        }
    }
}
