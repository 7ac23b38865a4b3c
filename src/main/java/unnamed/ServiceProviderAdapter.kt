/*
 * Shows a copied list of service providers in a spinner. The count and items come from items, and
 * both the closed view and the drop-down rows go through bind, which reuses or inflates a row and
 * writes the provider's label into it. A change of showInternationalPrefix shows only in rows
 * bound after it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dortatra.wcl.ServiceProvider

/**
 * The service providers of the login screen's spinner, each shown as its country (and network)
 * name, followed by its international prefix when [showInternationalPrefix] is set. Rows are made
 * from [layoutRes], whose text view is `android.R.id.text1` (or the row itself).
 */
class ServiceProviderAdapter(
    private val context: Context,
    private val layoutRes: Int,
    providers: List<ServiceProvider>?
) : BaseAdapter() {

    var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The copy keeps later edits to the caller's list out of the spinner; null gives a count of 0.
     */
    var items: ArrayList<ServiceProvider>? = providers?.let { ArrayList(it) }
        set(value) {
            field = value
            // Runs on every assignment, null included, so the spinner rebinds its rows.
            notifyDataSetChanged()
        }

    var showInternationalPrefix: Boolean = false

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): ServiceProvider? = items?.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = bind(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        bind(position, convertView, parent)

    private fun bind(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(layoutRes, parent, false)
        // A layout without text1 must itself be a TextView, or the cast throws.
        val text = (view.findViewById<View>(android.R.id.text1) ?: view) as TextView
        text.text = label(getItem(position))
        return view
    }

    private fun label(provider: ServiceProvider?): String {
        if (provider == null) {
            return ""
        }
        // Example: country "Spain", network "Net" and a prefix, with the flag on, give "Spain
        // (Net) +" followed by the prefix after stripFormatting. A null country with network "Net"
        // gives " (Net)".
        val name = StringBuilder(provider.countryName ?: "")
        if (!provider.networkName.isNullOrEmpty()) {
            name.append(" (").append(provider.networkName).append(')')
        }
        if (showInternationalPrefix && !provider.internationalPrefix.isNullOrEmpty()) {
            name.append(" +").append(AccountUtils.stripFormatting(provider.internationalPrefix))
        }
        return name.toString()
    }
}
