/*
 * Hosts a child list of revocable entries, chosen as a broadcast or single-chat list from the chat
 * URI, and turns the user's choice into background revoke tasks. onActivityCreated restores the
 * URI from saved state or from the arguments. It then reuses the child already in the container,
 * or creates and commits a new one, and registers itself as that child's listener. contentFragment
 * must be set there before any menu or action-mode callback runs. The done and delete actions both
 * route the entries to revokeBroadcast or revokeSingle, which sort them by entry type, launch a
 * task and return result flags.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class RevokeInfoFragment : WmcBaseFragment(), Toolbar.OnMenuItemClickListener,
    ContactUpdateListener, RevokeSelectionCallback {
    /**
     * lateinit: reading it before onActivityCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentFragment: ChatPresenter
    var chatUri: URI? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Saved state uses a different key from the launch arguments; onSaveInstanceState writes
        // BUNDLE_EXTRA_CHAT_URI.
        chatUri = if (savedInstanceState != null) {
            savedInstanceState.getSerializable("BUNDLE_EXTRA_CHAT_URI") as URI?
        } else {
            // arguments!! requires the fragment to have been created with arguments whenever there
            // is no saved state.
            arguments!!.getSerializable("com.ixvano.android.msg.intent.extra.CHAT_URI") as URI?
        }

        val toolbar = getToolbar()
        toolbar?.let {
            it.setTitle(R.string.chat_dialog_broadcast_send_sms_to_all)
            it.setOnMenuItemClickListener(this)
            it.inflateMenu(R.menu.broadcast_revoke_info_menu)
            it.setNavigationButton(0, DispatchingClickListener(this, 3))
        }

        val childFragmentManager = childFragmentManager
        // When the container already holds a ChatPresenter, it is reused and only its listener is
        // set again, instead of being replaced.
        val contentFragment =
            childFragmentManager.findFragmentById(R.id.fl_content_fragment) as? ChatPresenter
        if (contentFragment != null) {
            this.contentFragment = contentFragment
            contentFragment.listener = this
            getToolbar()?.findMenuItem(R.id.action_done)?.isEnabled = true
        } else {
            val chatUri = chatUri
            // A group chat URI gets the broadcast list; any other URI gets the single-chat list.
            this.contentFragment = if (GroupChatUtils.isGroupChatURI(chatUri)) {
                BroadcastRevokeEntriesFragment().also {
                    it.chatUri = chatUri
                }
            } else {
                SingleRevokeEntriesFragment().also {
                    it.chatUri = chatUri
                }
            }
            this.contentFragment.listener = this

            val toolbar = getToolbar()
            toolbar?.findMenuItem(R.id.action_done)?.isEnabled = true
            // commitNow adds the child synchronously, so it is in place when this method returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_content_fragment, this.contentFragment)
                .commitNow()
        }
    }

    /**
     * The chat counts as active only between onResume and onPause, where it is reset to null.
     */
    override fun onResume() {
        super.onResume()
        (ChatManager.getInstance() as ChatManagerImpl).setActiveChat(chatUri)
    }

    override fun onPause() {
        super.onPause()
        (ChatManager.getInstance() as ChatManagerImpl).setActiveChat(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.revoke_info_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("BUNDLE_EXTRA_CHAT_URI", chatUri)
        super.onSaveInstanceState(outState)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            val contentFragment = this.contentFragment
            // The selected entries come from the content fragment, whose type decides the revoke
            // path; showSnackbar is false on this path.
            val entries = contentFragment.selectedEntries
            if (contentFragment is BroadcastRevokeEntriesFragment) {
                revokeBroadcast(entries, false)
            } else {
                revokeSingle(entries, false)
            }

            getToolbar()?.finishActionMode()
        }
        return false
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the view is gone are dropped and reported as unhandled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.e(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        if (item.itemId == R.id.action_done) {
            // When the SMS policy disallows sending, the policy dialog is shown instead, and the
            // click still counts as handled.
            if (SMSPolicyHelper.getInstance().isSmsAllowed(activity)) {
                // Holds the flags returned by the revoke call; for example, selecting both text
                // and MMS entries gives 3.
                val revokeInfoSuccess = when (val contentFragment = contentFragment) {
                    is BroadcastRevokeEntriesFragment -> revokeBroadcast(
                        contentFragment.getRevokeEntries(),
                        true
                    )
                    else -> revokeSingle(contentFragment.getRevokeEntries(), true)
                }

                // The result is returned only while the activity is still available; the revoke
                // tasks are launched either way.
                if (ActivityStateChecker.isActivityAvailable(activity)) {
                    val data = Intent()
                    data.putExtra(
                        "com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_INFO_SUCCESS",
                        revokeInfoSuccess
                    )
                    activity!!.setResult(Activity.RESULT_OK, data)
                    activity!!.finish()
                }

                return true
            } else {
                SMSPolicyHelper.getInstance().showSmsPolicyDialog(activity)
                return true
            }
        } else {
            return false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        val contentFragment = this.contentFragment
        contentFragment.selectedEntries.clear()
        // The selection is cleared whenever the action mode ends, and then a PresenterRunnable is
        // posted to the content fragment.
        contentFragment.postOnUi(PresenterRunnable(contentFragment, 0))
    }

    fun getToolbar(): CustomToolbar? {
        // Returns null while the fragment has no view, so every caller uses safe calls.
        return view?.findViewById(R.id.toolbar)
    }

    // Result flags: 1 when text entries were revoked, 2 when MMS or converged entries were revoked.
    fun revokeSingle(historyEntries: List<RevokableEntry>, showSnackbar: Boolean): Int {
        val textHIDs = ArrayList<HistoryID>()
        val mmsHIDs = ArrayList<HistoryID>()
        val convergedHIDs = ArrayList<HistoryID>()

        for (entry in historyEntries) {
            val historyID = entry.historyId

            // Entries of any other type are ignored and add no flag.
            when (historyID.getEntryType()) {
                1 -> textHIDs.add(historyID)
                2 -> mmsHIDs.add(historyID)
                16384 -> convergedHIDs.add(historyID)
            }
        }
        // Example: one text entry and one entry of type 16384 give 1 or 2, which is 3.
        var revokeInfoSuccess = 0
        if (!textHIDs.isEmpty()) {
            revokeInfoSuccess = revokeInfoSuccess or 1
        }
        if (!mmsHIDs.isEmpty() || !convergedHIDs.isEmpty()) {
            revokeInfoSuccess = revokeInfoSuccess or 2
        }

        val taskName = "$logTag.processSingleRevoke"
        val task = StrandTask.TaskBuilder(taskName)
        // The revoke itself runs in SingleRevokeTask, launched through TaskLauncher. This method
        // may return before that task finishes, so the flags reflect what was requested, not the
        // outcome.
        task.runnable = SingleRevokeTask(this, showSnackbar, textHIDs, mmsHIDs, convergedHIDs)
        TaskLauncher.launch(task)

        return revokeInfoSuccess
    }

    fun revokeBroadcast(entries: List<RevokableEntry>, showSnackbar: Boolean): Int {
        val textMap = HashMap<Long, List<*>>()
        val mmsMap = HashMap<Long, List<*>>()
        val convergedMap = HashMap<Long, List<*>>()

        for (entry in entries) {
            // Entries that are not BroadcastEntry are skipped.
            if (entry is BroadcastEntry) {
                val historyID = entry.historyId

                when (historyID.getEntryType()) {
                    // Maps are keyed by entry id, so two entries with the same id keep only the
                    // later one's group entries.
                    1 -> textMap[historyID.getEntryId()] = entry.groupEntries
                    2 -> mmsMap[historyID.getEntryId()] = entry.groupEntries
                    16384 -> convergedMap[historyID.getEntryId()] = entry.groupEntries
                }
            }
        }

        // The flags follow the same rule as revokeSingle, decided by which maps hold any keys.
        var revokeInfoSuccess = 0
        if (textMap.isNotEmpty()) {
            revokeInfoSuccess = revokeInfoSuccess or 1
        }
        if (mmsMap.isNotEmpty() || convergedMap.isNotEmpty()) {
            revokeInfoSuccess = revokeInfoSuccess or 2
        }

        val taskName = "$logTag.processBroadcastRevoke"
        val task = StrandTask.TaskBuilder(taskName)
        // showSnackbar comes last here, whereas SingleRevokeTask takes it second.
        task.runnable = BroadcastRevokeTask(this, textMap, mmsMap, convergedMap, showSnackbar)
        TaskLauncher.launch(task)

        return revokeInfoSuccess
    }
}
