package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** A row of the store search languages screen: a language ([code]), or the row that adds one ([code] null). */
class SearchLanguageItem(@JvmField val code: String?, @JvmField val name: String)

/** The screen of the store search languages, as its [LanguageSearchSettings] drives it. */
interface LanguageSearchView {
    /** The list can be set up: the languages are loaded into it next. */
    fun initAdapter()

    fun refreshItem(index: Int)

    fun toggleActionMode(enableActionMode: Boolean)

    fun submitItems(languageItems: List<SearchLanguageItem>)

    /** Opens the language picker for the search of [launchFor] (1 chatbots, else stickers). */
    fun openLanguagePicker(launchFor: Int)
}

/** What the rows of the store search languages list ask of their screen. */
interface LanguageSearchActions {
    fun onItemLongPressed(languageItem: SearchLanguageItem, position: Int)

    fun isItemSelected(languageItem: SearchLanguageItem): Boolean

    /** The row at [position] was tapped. */
    fun updateSelection(languageItem: SearchLanguageItem, position: Int)
}

/** The views of `language_search_fragment`. */
class LanguageSearchBinding private constructor(val root: View) {

    /** The included toolbar. */
    class ToolbarBinding(val root: View) {
        val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)
    }

    val toolbar = ToolbarBinding(root.findViewById(R.id.toolbar_layout))

    val languagesList: RecyclerView = root.findViewById(R.id.rv_languages)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageSearchBinding =
            LanguageSearchBinding(inflater.inflate(R.layout.language_search_fragment, null, false))
    }
}

/** Lists the search languages; a tap or a long press goes to [actions], a selected row is marked. */
class SearchLanguageAdapter(private val actions: LanguageSearchActions) :
    RecyclerView.Adapter<SearchLanguageAdapter.Holder>() {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    private var items: List<SearchLanguageItem> = emptyList()

    fun setLanguagesList(languageItems: List<SearchLanguageItem>) {
        items = languageItems
        notifyDataSetChanged()
    }

    fun refreshItem(index: Int) = notifyItemChanged(index)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = item.name
        holder.view.isActivated = actions.isItemSelected(item)
        holder.view.setOnClickListener { actions.updateSelection(item, holder.adapterPosition) }
        holder.view.setOnLongClickListener {
            if (item.code != null) actions.onItemLongPressed(item, holder.adapterPosition)
            item.code != null
        }
    }

    override fun getItemCount(): Int = items.size
}
