package com.ixvano.android.msg.contacts.list.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.ContactManager
import unnamed.ActionType
import unnamed.WmcBaseFragment
import unnamed.Contact
import unnamed.ContactCacheManager
import unnamed.ContactEntryItem
import unnamed.ContactNumber
import unnamed.ContactOptions
import unnamed.ContactPoint
import unnamed.ContactRecord
import unnamed.ContactSelectionCallback
import unnamed.ContactUtils
import unnamed.ContactsChangeListener
import unnamed.EmailAddressEntry
import unnamed.GenericContactListActionReceiver
import unnamed.IntentCreator
import unnamed.ItemEventListener
import unnamed.AppLog
import unnamed.ServiceType

/**
 * The address book's contacts as a list of their numbers and e-mail addresses, which the user
 * selects (up to [ARG_MAX_SELECTION]) and confirms with the action button. A search term filters
 * the list ([setSearchQuery]). The selection is kept by the [SelectionController]; the host (the
 * parent fragment or the activity, when it is a [Listener]) hears of changes and of the
 * confirmed selection, otherwise the activity finishes with the picked addresses as its result
 * ([IntentCreator.createContactPickerResultIntent]). A parent fragment that is a
 * [ContactSelectionCallback] (a composer) takes each tapped address at once, with no action button.
 * A tap on a row is handled by a [GenericContactListActionReceiver] as the list's [ContactOptions]
 * ([ARG_OPTIONS]) say: by default it picks the row's address; in [ActionType.ADDRESS_BOOK] mode it
 * opens the contact's profile.
 */
class ContactsListFragment : WmcBaseFragment() {

    /** Told of the user's selection. */
    interface Listener {
        /** The user selected or unselected [point]. */
        fun onContactSelectionChanged(point: ContactPoint, selected: Boolean) {}

        /** The user confirmed the selection [points]. */
        fun onContactsPicked(points: List<ContactPoint>)
    }

    /** The views of the screen. */
    class Binding(val root: View) {
        val list: RecyclerView = root.findViewById(R.id.rv_contacts_list)
        val emptyView: TextView = root.findViewById(R.id.tv_contacts_list_empty)
        val actionButton: FloatingActionButton = root.findViewById(R.id.fab_contacts_list_action)
    }

    /** The selected contact points, in the order they were selected. */
    class SelectionController(private val maxSelection: Int) {
        private val selected = LinkedHashMap<String, ContactPoint>()

        /** Told after each change: the point, whether it is now selected, and whether to notify. */
        var onChanged: ((ContactPoint, Boolean, Int, Boolean) -> Unit)? = null

        fun isSelected(point: ContactPoint): Boolean = selected.containsKey(keyOf(point))

        /**
         * Selects [point], or unselects it when it is selected; a selection beyond the maximum is
         * refused. [position] is the point's row (-1 when unknown); with [notify] the host is
         * told. Returns whether the point is selected afterwards.
         */
        fun toggle(point: ContactPoint, position: Int, notify: Boolean): Boolean {
            val key = keyOf(point)
            val nowSelected = if (selected.remove(key) != null) {
                false
            } else if (maxSelection > 0 && selected.size >= maxSelection) {
                return false
            } else {
                selected[key] = point
                true
            }
            onChanged?.invoke(point, nowSelected, position, notify)
            return nowSelected
        }

        /** The selected points. */
        fun getSelected(): List<ContactPoint> = ArrayList(selected.values)

        fun count(): Int = selected.size

        private fun keyOf(point: ContactPoint): String = point.rawValue.ifEmpty { point.value.toString() }
    }

    /** One row: a contact's name and one of its addresses, and the contact's id. */
    class Row(val name: String, val point: ContactPoint, val contactId: Long)

    lateinit var binding: Binding

    private val selection: SelectionController by lazy {
        SelectionController(arguments?.getInt(ARG_MAX_SELECTION, 0) ?: 0).also { controller ->
            controller.onChanged = { point, isSelected, position, notify -> onSelectionChanged(point, isSelected, position, notify) }
        }
    }

    private var allRows: List<Row> = emptyList()
    private var shownRows: List<Row> = emptyList()
    private var query: String = ""
    private var showResults = true
    private val adapter = RowAdapter()

    /** Handles the taps on rows; its picks (de)select the address picked. */
    private val receiver: GenericContactListActionReceiver by lazy {
        GenericContactListActionReceiver().also {
            it.chatFragment = this
            it.actionRequest = arguments?.getParcelable(ARG_OPTIONS) ?: ContactOptions.Builder().build()
            it.actionRequest.limit = arguments?.getInt(ARG_MAX_SELECTION, 0) ?: 0
            it.contactPointHandler = PickHandler()
        }
    }

    init {
        logTag = "ContactsListFragment"
    }

    /** The controller of the selection. */
    fun getSelectionController(): SelectionController = selection

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.contacts_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.list.adapter = adapter
        binding.actionButton.setOnClickListener { handleClick() }
        updateActionButton()
        // The contacts are those of the contacts cache, read once it is loaded (first load when it holds none).
        ContactCacheManager.getInstance().addCallback(object : ContactsChangeListener {
            override fun onCacheLoaded() = loadContacts()
        }, true)
        ContactUtils.prepareContacts()
    }

    /**
     * Filters the list by [term] (names and addresses containing it, ignoring case); with
     * [showResults] false the list is hidden until a term worth searching is typed, or the term
     * is cleared.
     */
    fun setSearchQuery(term: String?, showResults: Boolean) {
        query = term?.trim().orEmpty()
        this.showResults = showResults
        applyFilter()
    }

    /** The action button was pressed: the selection is handed to the host. */
    fun handleClick() {
        val points = selection.getSelected()
        val listener = (parentFragment as? Listener) ?: (activity as? Listener)
        if (listener != null) {
            listener.onContactsPicked(points)
            return
        }
        val activity = activity ?: return
        val picked = ArrayList<Uri>()
        for (point in points) {
            val scheme = if (point is EmailAddressEntry) "mailto" else "tel"
            picked.add(Uri.fromParts(scheme, point.value.toString(), null))
        }
        activity.setResult(Activity.RESULT_OK, IntentCreator.createContactPickerResultIntent(null, picked))
        activity.finish()
    }

    private fun loadContacts() {
        Thread({
            val rows = ArrayList<Row>()
            try {
                for (contact in ContactManager.getInstance().getAllContacts()) {
                    val name = contact.displayName.orEmpty()
                    contact.phoneNumbers.forEach { rows.add(Row(name, it, contact.id)) }
                    contact.emails.forEach { rows.add(Row(name, it, contact.id)) }
                }
            } catch (e: RuntimeException) {
                AppLog.warn(logTag, "loadContacts", "Contacts not available: $e")
            }
            rows.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
            view?.post {
                allRows = rows
                applyFilter()
            }
        }, "ContactsListLoad").start()
    }

    private fun applyFilter() {
        if (view == null) return
        val term = query.lowercase()
        shownRows = if (term.isEmpty()) allRows else allRows.filter {
            it.name.lowercase().contains(term) || it.point.value.toString().lowercase().contains(term)
        }
        adapter.notifyDataSetChanged()
        val shown = showResults || term.isEmpty()
        binding.list.visibility = if (shown) View.VISIBLE else View.GONE
        binding.emptyView.visibility = if (shown && shownRows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onSelectionChanged(point: ContactPoint, isSelected: Boolean, position: Int, notify: Boolean) {
        if (view != null) {
            if (position in shownRows.indices) adapter.notifyItemChanged(position) else adapter.notifyDataSetChanged()
            updateActionButton()
        }
        if (notify) {
            (parentFragment as? ContactSelectionCallback)?.toggleContact(position, point)
            ((parentFragment as? Listener) ?: (activity as? Listener))?.onContactSelectionChanged(point, isSelected)
        }
    }

    private fun updateActionButton() {
        if (view == null) return
        binding.actionButton.visibility = if (selection.count() > 0 && parentFragment !is ContactSelectionCallback) View.VISIBLE else View.GONE
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_row, parent, false))

        override fun getItemCount(): Int = shownRows.size

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val row = shownRows[position]
            holder.name.text = row.name
            holder.value.text = row.point.value
            holder.check.isChecked = selection.isSelected(row.point)
            holder.itemView.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION) {
                    val row = shownRows[at]
                    val item = if (receiver.actionRequest.actionType == ActionType.ADDRESS_BOOK) {
                        ContactRecord(row.contactId, (row.point as? ContactNumber)?.number)
                    } else {
                        ContactEntryItem(row.contactId, row.point)
                    }
                    receiver.handleContactAction(item, ServiceType.ALL, at)
                }
            }
        }
    }

    /** The receiver's picks, on the main thread: the address picked is selected, or unselected when it was. */
    private inner class PickHandler : ItemEventListener {
        override fun onItemAdded(contactPoint: ContactPoint) = onItemInserted(-1, contactPoint)

        override fun onItemInserted(index: Int, contactPoint: ContactPoint) {
            activity?.runOnUiThread { selection.toggle(contactPoint, index, true) }
        }

        override fun onItemRemoved(contactPoint: ContactPoint) = onItemInserted(-1, contactPoint)

        override fun onGroupAdded(contact: Contact) = onGroupInserted(-1, contact)

        override fun onGroupInserted(index: Int, contact: Contact) {
            contact.contactPoints.firstOrNull()?.let { onItemInserted(index, it) }
        }
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_contacts_list_row_name)
        val value: TextView = view.findViewById(R.id.tv_contacts_list_row_value)
        val check: CheckBox = view.findViewById(R.id.cb_contacts_list_row_selected)
    }

    companion object {
        /** How many addresses may be selected; 0 for no limit. */
        const val ARG_MAX_SELECTION = "com.ixvano.android.msg.contacts.MAX_SELECTION"

        /** The [ContactOptions] of the list: what a tap on a row does; a pick without them. */
        const val ARG_OPTIONS = "com.ixvano.android.msg.contacts.OPTIONS"

        /** A list allowing [maxSelection] selected addresses (0 for no limit), as [options] say. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(maxSelection: Int, options: ContactOptions? = null): ContactsListFragment = ContactsListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_MAX_SELECTION, maxSelection)
                putParcelable(ARG_OPTIONS, options)
            }
        }
    }
}
