/*
 * Narrows the catalogue page to packages whose title contains the typed text, ignoring case. Each
 * edit stores the trimmed text and reloads, and accepts tests each package against it. An empty
 * query accepts nothing, so the list stays empty until text is typed.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixvano.android.msg.R

/** The store's search: the packages of the catalogue whose title holds the text typed. */
class StoreSearchFragment : StoreCatalogPageFragment() {

    /**
     * The trimmed search text; it is kept here so accepts sees the latest edit.
     */
    private var query = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.store_search_fragment, container, false)

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<EditText>(R.id.store_search_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                query = s.toString().trim()
                // Reloads on every change of the text, so the list follows the new query.
                loadItems(true)
            }
        })
    }

    /**
     * Input of only spaces trims to empty and matches nothing; a null title never matches.
     */
    override fun accepts(info: StoreItemInfo): Boolean = query.isNotEmpty() && info.title?.contains(query, true) == true

    override fun getTabTag(): String = "STORE_SEARCH"
}
