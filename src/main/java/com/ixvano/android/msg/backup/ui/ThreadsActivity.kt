/*
 * Lets the user pick threads for a backup from a list built in code, reading the candidate and
 * preselected threads from BackupHelper through the two keys the intent carries. The selection is
 * passed back through BackupHelper's shared store rather than the result intent. Row positions in
 * the list view follow the order of threads, and both setting the initial checks and reading the
 * final ones rely on that.
 */
package com.ixvano.android.msg.backup.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.utils.BackupHelper
import unnamed.ContactUtils
import unnamed.ThreadInfo

/**
 * The thread picker of the backup screen: lists the threads kept under the key of
 * [EXTRA_THREADS_KEY] ([BackupHelper.saveList]), with those kept under [EXTRA_SELECTED_THREADS_KEY]
 * checked. Done keeps the checked threads under [EXTRA_SELECTED_THREADS_KEY]'s key and finishes
 * with RESULT_OK; back finishes without a result.
 */
class ThreadsActivity : BaseActivity() {

    init {
        logTag = "ThreadsActivity"
    }

    private lateinit var threads: List<ThreadInfo>

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val threadsKey = intent.getStringExtra(EXTRA_THREADS_KEY)
        val selectedKey = intent.getStringExtra(EXTRA_SELECTED_THREADS_KEY)
        // A missing key gives an empty list, so the screen shows no rows instead of failing.
        threads = if (threadsKey == null) emptyList() else BackupHelper.getList(threadsKey)
        val selected = if (selectedKey == null) emptyList() else BackupHelper.getList(selectedKey)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(this)
        title.setText(R.string.backup_chats_select_chats_title)
        root.addView(title)
        listView = ListView(this)
        // With a fixed id the platform can save and restore the checked positions when the screen
        // is recreated, and the initial-check step below relies on this.
        listView.id = android.R.id.list
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
            threads.map { displayName(it) })
        // A height of 0 with a weight of 1 makes the list fill the space left between the title
        // and the button.
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val done = Button(this)
        done.setText(R.string.contacts_list_done)
        done.setOnClickListener { finishWithSelection(selectedKey) }
        root.addView(done)
        setContentView(root)

        // A recreated screen keeps the checks the list view restored itself.
        if (savedInstanceState == null) {
            // Checks are matched by name(), not by object identity; for example, a selected thread
            // with the same name as threads[2] checks row 2.
            val selectedNames = selected.map { it.name() }.toSet()
            threads.forEachIndexed { index, thread -> listView.setItemChecked(index, thread.name() in selectedNames) }
        }
    }

    /** The name of the thread's contact, else its peer's address. */
    private fun displayName(thread: ThreadInfo): String {
        val uri = thread.someEntryURI()
        // Uses the contact name first, then the uri's text, and finally name() when the thread has
        // no uri.
        return uri?.let { ContactUtils.getDisplayName(it) } ?: uri?.toString() ?: thread.name()
    }

    private fun finishWithSelection(selectedKey: String?) {
        val checked = listView.checkedItemPositions
        // Position i in checkedItemPositions is row i of the adapter, which is threads[i].
        val picked = threads.filterIndexed { index, _ -> checked.get(index) }
        // Without a selection key nothing is stored, but the result is still RESULT_OK.
        if (selectedKey != null) {
            BackupHelper.saveList(selectedKey, picked)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_THREADS_KEY =
            "com.ixvano.android.msg.intent.extra.EXTRA_THREAD_INFO_LIST_CACHE_REQUEST_KEY"
        const val EXTRA_SELECTED_THREADS_KEY =
            "com.ixvano.android.msg.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY"
    }
}
