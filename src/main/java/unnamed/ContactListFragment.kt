package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.dortatra.wcl.api.report.ReportGenericData
import com.dortatra.wcl.vcard.VCard
import java.lang.ref.WeakReference

/**
 * Lists the contacts of one vCard file and lets the user pick entries, either to save one or to
 * export several through the action mode.
 */
class ContactListFragment : WmcBaseFragment(),
    ActionListener,
    VCardContactListAdapter.ViewHolder.Listener,
    ContactUpdateListener {

    lateinit var binding: ContactListBinding
    val viewModel: ContactListViewModel by lazy { ViewModelProvider(this).get(ContactListViewModel::class.java) }
    /**
     * Holds adapter positions, not contact ids, so it only stays valid while totalVCards keeps the
     * same order.
     */
    lateinit var selectedVCards: MutableList<Int>
    lateinit var filenameToStore: String
    lateinit var totalVCards: List<VCard>

    override fun onItemClicked(position: Int) {
        val isActionModeActive = binding.toolbarBinding.toolbar.isActionModeActive()
        if (isActionModeActive) {
            // Selection toggles, and a position is never added twice.
            if (selectedVCards.contains(position)) {
                selectedVCards.remove(position)
            } else {
                selectedVCards.add(position)
            }

            val vCardContactListAdapter = binding.recyclerView.adapter as VCardContactListAdapter
            // Only the touched row is redrawn, so the adapter reads isSelected again for this
            // position alone.
            vCardContactListAdapter.updateItem(position, 1)
        } else {
            // Without the action mode a tap saves that single contact straight away instead of
            // selecting it.
            val store = filenameToStore
            val fileName = VCardPropertyUtils.getUniqueFilePathFromFileName(position, store)
            viewModel.saveVCard(totalVCards[position], fileName)
        }
        // Runs after every tap so the title and menu follow the new selection count.
        updateActionMode()
    }

    override fun onItemLongClicked(position: Int) {
        val isActionModeActive = binding.toolbarBinding.toolbar.isActionModeActive()
        // A long press only starts a selection; while one is active it does nothing and a normal
        // tap toggles.
        if (isActionModeActive) return

        selectedVCards.add(position)

        val vCardContactListAdapter = binding.recyclerView.adapter as VCardContactListAdapter
        vCardContactListAdapter.updateItem(position, 1)
        updateActionMode()
    }

    override fun onFragmentAction(id: String, actionId: String, data: DialogBundle): Boolean {
        when (id) {
            "com.ixvano.android.msg.CHAT_SELECT_SECONDARY_VCARD" -> {
                // Selected secondary entry: dial the number or compose an e-mail
                if (!WmcDialogHelper.isShowing(actionId)) {
                    val isNumber = data.get("com.ixvano.android.msg.IS_NUMBER") as Boolean
                    if (isNumber) {
                        val string = data.get("com.ixvano.android.msg.NUMBER_STRING") as String
                        val context = context
                        AppBackupProvider.get()

                        val callIntent = IntentCreator.createCallsDialerIntent(context, string)
                        startActivity(callIntent)
                    } else {
                        val email = data.get("com.ixvano.android.msg.EMAIL_STRING") as String
                        val context2 = context
                        AppBackupProvider.get()

                        val emailIntent = IntentCreator.createEmailToIntent(context2, arrayOf(email))
                        startActivity(emailIntent)
                    }
                    return true
                }
            }
        }
        // Any other dialog id, or a dialog still showing, falls back to the base handling.
        return super.onFragmentAction(id, actionId, data)
    }

    override fun isSelected(position: Int): Boolean {
        return selectedVCards.contains(position)
    }

    @UiThread
    fun updateActionMode() {
        var menuModified = false
        val contactActionMode = binding.toolbarBinding.toolbar

        // The listener is set again on each call, so repeated calls replace it rather than stack.
        contactActionMode.setMenuItemListener(0, FragmentClickListener(this, 2))

        // Starts the action mode at the first selected entry and ends it when the selection goes
        // back to empty.
        if (selectedVCards.isNotEmpty() && !contactActionMode.isActionModeActive()) {
            contactActionMode.startActionMode(activity, this, R.menu.action_mode_vcard_list)
        } else if (selectedVCards.isEmpty() && contactActionMode.isActionModeActive()) {
            contactActionMode.finishActionMode()
        }

        if (contactActionMode.isActionModeActive()) {
            val stringSelectedItems = getString(R.string.selected_items, selectedVCards.size)
            contactActionMode.setActionModeTitle(stringSelectedItems)
            // Add to contacts is shown only with exactly one selection; for any other count the
            // flag stays false and the item is hidden.
            if (selectedVCards.size == 1) {
                ActionModeHelper.onSingleItemSelected()
                menuModified = true
            }
            // Also runs when the count drops from one to two, hiding an item that was shown
            // before.
            contactActionMode.setActionModeMenuItemVisibility(R.id.action_add_to_contacts, menuModified)
        } else {
            val contactsString = getString(R.string.tab_contacts)
            contactActionMode.title = contactsString
        }
    }

    fun exportSelectedVCards(positions: List<Int>, action: (String) -> Unit) {
        val callback = BackupCallback.concat(logTag, ".saveToFile")
        TaskRunner.executeBackgroundTask(
            callback,
            6
        ) {
            // The build runs on a background task, and an empty or null result shows a toast on
            // the UI thread instead of calling the action.
            val buildVCardString = VCardPropertyUtils.buildVCardString(totalVCards.slice(positions))
            if (buildVCardString.isNullOrEmpty()) {
                postOnUi(ShowToastRunnable(this@ContactListFragment, 7))
            } else {
                action.invoke(buildVCardString)
            }
            Unit
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_to_contacts -> {
                // Ends the action mode first so that onItemClicked takes the save path rather than
                // toggling the selection.
                if (selectedVCards.size == 1) {
                    val first = selectedVCards.first()
                    binding.toolbarBinding.toolbar.finishActionMode()
                    onItemClicked(first)
                } else {
                    // A copy of the list is passed because onDestroyActionMode clears
                    // selectedVCards while the background task may still be reading positions.
                    exportSelectedVCards(selectedVCards.toList(), AddToContactsLambda(this))
                }
                return true
            }
            R.id.action_share -> {
                exportSelectedVCards(selectedVCards.toList(), ShareVCardsLambda(this))
                return true
            }
            R.id.action_forward -> {
                val reportData: ReportGenericData = ReportBuilder.buildReport("forwarding", false)
                AnalyticsManager.getInstance().sendReport(reportData)
                exportSelectedVCards(selectedVCards.toList(), ForwardVCardsLambda(this))
                return true
            }
        }
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The selection is restored before updateActionMode runs, so a saved selection reopens the
        // action mode after recreation.
        selectedVCards = if (savedInstanceState != null) {
            savedInstanceState.getSerializable("BUNDLE_KEY_SELECTED_VCARDS") as MutableList<Int>
        } else {
            mutableListOf()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        filenameToStore =
            arguments?.getString("com.ixvano.android.msg.intent.extra.EXTRA_VCARD_FILENAME_TO_STORE")!!
        val vCardPath = arguments?.getString("com.ixvano.android.msg.intent.extra.EXTRA_VCARD_PATH", "")
        val vCardLoader = VCardLoaderFactory.create()
        (vCardLoader as VCardFileLoader).load(vCardPath!!, this)
        updateActionMode()

        viewModel.state.observeWithTyped(viewLifecycleOwner, TypedObserver<ContactListViewModel.State> {
            when (it) {
                is ContactListViewModel.State.Failed -> VCardPropertyUtils.showLoadError(this)
                is ContactListViewModel.State.Ready -> {
                    WmcDialogHelper.dismissDialog(this, "com.ixvano.android.msg.VCARD_LOADING")
                    // Consume the ready state so it is not handled again
                    val state = viewModel.state
                    // Resets to Idle so a re-delivered Ready value, for example after the view is
                    // recreated, does not open the file a second time.
                    if (state.value is ContactListViewModel.State.Ready) {
                        state.value = ContactListViewModel.State.Idle
                    }
                    val path = it.path
                    if (path != null) {
                        VCardPropertyUtils.showVCardFile(this, path)
                    }
                }
                else -> AppLog.log(logTag, "onActivityCreated.<init>", "it=$it")
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ContactListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        val vCardContactListAdapter = binding.recyclerView.adapter as VCardContactListAdapter
        val listAdapterInterface = vCardContactListAdapter
        // Copies the positions before clearing so each row can be redrawn as unselected once
        // isSelected returns false.
        val mutableList = selectedVCards.toMutableList()
        selectedVCards.clear()
        for (element in mutableList) {
            listAdapterInterface.updateItem(element, 1)
        }
        updateActionMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved as an ArrayList because putSerializable needs a Serializable list.
        outState.putSerializable("BUNDLE_KEY_SELECTED_VCARDS", ArrayList(selectedVCards))
        super.onSaveInstanceState(outState)
    }

    override fun onVCardsLoaded(vCards: List<VCard>) {
        val callback = BackupCallback.concat(logTag, ".onVCardsLoaded")
        val priority = 10

        // The task keeps only a weak reference, so a scheduled load does not keep a destroyed
        // fragment alive.
        val taskWf = WeakReference(this)

        val taskBuilder = StrandTask.TaskBuilder(callback)
        taskBuilder.priority = priority
        taskBuilder.constraints = ConstraintsHolder(taskWf)

        val destination = TaskRunnable2(7, this, vCards)
        taskBuilder.runnable = destination
        TaskScheduler.schedule(taskBuilder)
    }
}
