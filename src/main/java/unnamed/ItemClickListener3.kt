package unnamed

import android.view.View

class ItemClickListener3(@JvmField val adapter: OptionsAdapter, @JvmField val item: OptionItem) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener: OptionsAdapter.Listener? = adapter.listener
        // A click does nothing while no listener is set.
        listener?.onItemClicked(item)
    }
}
