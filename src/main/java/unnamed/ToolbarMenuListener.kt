package unnamed

import android.view.View

/**
 * The toolbar's leading button of a screen; [kind] 0: the backup list screen, where it goes back
 * (ending the selection first, when one is made).
 */
class ToolbarMenuListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as BackupListFragment
                if (fragment.selectedBackups.isNotEmpty()) {
                    fragment.exitActionMode()
                    return
                }
                fragment.activity?.onBackPressed()
            }
            else -> AppLog.warn("ToolbarMenuListener", "onClick", "Unknown kind=$kind")
        }
    }
}
