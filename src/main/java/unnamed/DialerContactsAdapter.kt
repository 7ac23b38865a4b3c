package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The contacts listed under the dialer: those matching the number typed (a [ContactSearchRequest]
 * run by the contact manager), or the most used ones when nothing is typed. Each row shows a
 * contact's name and one of its numbers, the typed part highlighted; tapping a row picks that
 * number ([CallsDialerFragment.onContactSelected]).
 */
class DialerContactsAdapter : RecyclerView.Adapter<DialerContactsAdapter.Holder>(), ContactSearchRequest {

    /** One row: a contact name and one of its numbers. */
    class Item(@JvmField val name: String?, @JvmField val phoneNumber: PhoneNumber)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val number: TextView = view.findViewById(android.R.id.text2)
    }

    /** The dialer the rows are picked for. */
    var clickListener: CallsDialerFragment? = null

    /** Told when the search results were shown. */
    var searchListener: CallsDialerFragment? = null

    /** Run after the rows changed, so the dialer can update its buttons. */
    var continueListener: Runnable? = null

    var inflater: LayoutInflater? = null

    /** The colour of the typed part of the numbers and names. */
    var highlightColor: Int = 0

    override var criteria: SearchCriteria = SearchCriteria()

    var items: ArrayList<Item> = ArrayList()

    override fun onSearchResults(contacts: List<Contact>) {
        val rows = ArrayList<Item>()
        val digits = criteria.phoneNumberFilter?.filter { it.isDigit() }
        for (contact in contacts) {
            for (number in contact.numbers) {
                if (digits.isNullOrEmpty() || number.number.filter { it.isDigit() }.contains(digits) ||
                    criteria.filter.let { f -> !f.isNullOrEmpty() && contact.displayName?.contains(f, ignoreCase = true) == true }
                ) {
                    rows.add(Item(contact.displayName, PhoneNumber(number.number, number.type, null)))
                }
            }
        }
        setRows(rows)
        searchListener?.refreshUiState()
    }

    /** Shows [rows] in place of the current ones. */
    fun setRows(rows: List<Item>) {
        items = ArrayList(rows)
        notifyDataSetChanged()
        continueListener?.run()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
        return Holder(layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = highlight(item.name ?: item.phoneNumber.number, criteria.filter)
        holder.number.text = highlight(item.phoneNumber.number, criteria.phoneNumberFilter)
        holder.itemView.setOnClickListener {
            clickListener?.onContactSelected(item.name, item.phoneNumber)
        }
    }

    private fun highlight(text: String, part: String?): CharSequence {
        if (part.isNullOrEmpty() || highlightColor == 0) {
            return text
        }
        val start = text.indexOf(part, ignoreCase = true)
        if (start < 0) {
            return text
        }
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(highlightColor), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
