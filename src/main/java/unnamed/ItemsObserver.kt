package unnamed

import androidx.lifecycle.Observer

/**
 * Observer that passes the changed list of items to the adapter of [MmsTextViewerFragment].
 */
class ItemsObserver(val mmsTextViewerFragment: MmsTextViewerFragment) : Observer<Any?> {


    // This function is called when changes are detected.
    override fun onChanged(it: Any?) {
        // A missing list is replaced by an empty one.
        mmsTextViewerFragment.mmsAdapter.items = it as List<MmsMessagePart>? ?: emptyList()
        // It also notifies that the data has changed to ensure the display is updated.
        mmsTextViewerFragment.mmsAdapter.notifyDataChanged()
    }
}
