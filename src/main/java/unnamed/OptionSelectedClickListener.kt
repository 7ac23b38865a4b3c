/*
 * Hands a clicked option to the OptionsAdapter's listener, read at click time; with no listener
 * set, the click is ignored.
 */
package unnamed

import android.view.View

class OptionSelectedClickListener(@JvmField val adapter: OptionsAdapter, @JvmField val item: WmcDialogOption) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener: OnOptionSelectedListener? = adapter.listener
        listener?.onItemClicked(item)
    }
}
