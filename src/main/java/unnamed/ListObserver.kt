/*
 * Copies each list the observed data emits into the terms adapter and refreshes the adapter,
 * treating a null list as empty.
 */
package unnamed

import androidx.lifecycle.Observer

class ListObserver(val presenter: TermsAndConditionsFragment) : Observer<List<TermsAndConditionsEntry>?> {
    override fun onChanged(entries: List<TermsAndConditionsEntry>?) {
        val dataSet = entries ?: emptyList()
        val adapter = presenter.termsAdapter
        adapter.items = dataSet
        presenter.termsAdapter.refresh()
    }
}
