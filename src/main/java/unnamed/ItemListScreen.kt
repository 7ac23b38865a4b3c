package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A screen showing a list that is loaded in the background; [listController] shows it. */
open class ItemListScreen(@JvmField val listController: ItemListController)

/** Shows a loaded list: [progressView] while it loads, then the items through [adapter]. */
class ItemListController(private val progressView: View?, private val adapter: RecyclerView.Adapter<*>?) {

    /** The items shown. */
    @JvmField
    val items: MutableList<Any?> = ArrayList()

    fun setLoading(loading: Boolean) {
        progressView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setItems(newItems: List<*>) {
        items.clear()
        items.addAll(newItems)
        adapter?.notifyDataSetChanged()
    }
}
