/*
 * Each time the observed title changes, sets the MmsTextViewerFragment toolbar title and installs
 * its menu, menu click listener and navigation action.
 */
package unnamed

import androidx.lifecycle.Observer

import com.ixvano.android.msg.R

class TextViewerTitleObserver(@JvmField val showData: MmsTextViewerFragment) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val title = (o as String?)
        val binding = showData.binding
        val toolbarBinding = binding.toolbarLayout
        // Set the title if available.
        if (StringUtils.isNotNullOrEmpty(title)) {
            // A null or empty title keeps the toolbar's current title.
            toolbarBinding.toolbar.setTitle(title)
        }

        // Set menu.
        toolbarBinding.toolbar.inflateMenu(R.menu.mms_text_viewer_menu)
        toolbarBinding.toolbar.setOnMenuItemClickListener(showData)
        toolbarBinding.toolbar.setNavigationAction(0, ActionDispatcher(showData, 1))
    }

}
