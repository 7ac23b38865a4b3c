package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.text.Collator

/** Told of the language the user picked in the language picker. */
interface LanguageSelectionListener {
    fun onLanguageSelected(languageItem: LanguageItem)
}

/** Orders languages by name as [collator] (the app locale's) orders text. */
class LanguageNameComparator(private val collator: Collator) : Comparator<LanguageItem> {
    override fun compare(first: LanguageItem, second: LanguageItem): Int = collator.compare(first.getName(), second.getName())
}

/** The views of `language_picker_fragment`: its root is the list. */
class LanguagePickerBinding(@JvmField val root: ListRecyclerView, @JvmField val recyclerView: ListRecyclerView)

/** Lists [items] by name; a tap on one tells [listener]. */
class LanguagePickerAdapter(private val listener: LanguageSelectionListener, var items: List<LanguageItem>) :
    RecyclerView.Adapter<LanguagePickerAdapter.Holder>() {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = item.getName()
        holder.view.setOnClickListener { listener.onLanguageSelected(item) }
    }

    override fun getItemCount(): Int = items.size

    /** [items] changed: the list redraws. */
    fun notifyItemsChanged() = notifyDataSetChanged()
}
