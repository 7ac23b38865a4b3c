/*
 * Shows a list of search languages and acts as the view for a LanguageSearchSettings controller,
 * which holds the list, the selection and the saved state. The fragment inflates its binding
 * first. Then onActivityCreated reads the search type from the arguments, builds the controller,
 * titles the toolbar and restores the controller's state, in that order. A long press enters
 * action mode and selects the item, the delete action removes the selection, and closing action
 * mode ends it. Picked languages come back through onActivityResult and go to the controller,
 * which is disposed and dropped in onDestroy.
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
import com.ixvano.android.msg.R

class LanguageSearchFragment : WmcBaseFragment(), LanguageSearchView, LanguageSearchActions, ContactUpdateListener {

    private lateinit var binding: LanguageSearchBinding
    private var controller: LanguageSearchSettings? = null

    private var searchType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LanguageSearchBinding.inflate(inflater)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without the "search_language_args_path" argument, searchType stays 0. Only 1 picks the
        // bot title below, and every other value gets the stickers title.
        if (arguments != null && arguments?.containsKey("search_language_args_path") == true) {
            searchType = arguments?.getInt("search_language_args_path")!!
        }

        controller = LanguageSearchSettings(resources, searchType)
        controller?.setView(this)

        binding.toolbar.apply {
            toolbar.title = getString(if (searchType == 1) {
                R.string.bot_search_language_title
            } else {
                R.string.stickers_search_language_title
            })
            toolbar.setActionModeTitle(getString(R.string.selected_items, controller?.selectedItems?.size))
            toolbar.setNavigationAction(0, ToolbarClickListener(this@LanguageSearchFragment, 1))
        }

        // Must follow the controller's creation, since with no controller the safe call would skip
        // the restore.
        controller?.restoreState(savedInstanceState)
    }

    override fun initAdapter() {
        binding.languagesList.adapter = SearchLanguageAdapter(this)
        controller?.loadLanguages()
    }

    /**
     * Relies on initAdapter having set a SearchLanguageAdapter; before that, the cast throws.
     */
    override fun refreshItem(index: Int) {
        (binding.languagesList.adapter as SearchLanguageAdapter).refreshItem(index)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            controller?.deleteSelected()

            return true
        }

        return false
    }

    override fun onItemLongPressed(languageItem: SearchLanguageItem, position: Int) {
        toggleActionMode(true)
        updateSelection(languageItem, position)
    }

    /**
     * Starts action mode only when it is not already active, so repeated long presses keep one
     * mode. The title is then refreshed with the selection count only while a mode is active.
     */
    override fun toggleActionMode(enableActionMode: Boolean) {
        val toolbar = binding.toolbar.toolbar

        if (enableActionMode) {
            if (!toolbar.isActionModeActive) {
                toolbar.startActionMode(activity, this, R.menu.action_mode_search_language)
            }
        } else {
            toolbar.stopActionMode()
        }

        if (binding.toolbar.toolbar.isActionModeActive) {
            binding.toolbar.toolbar.setActionModeTitle(
                getString(R.string.selected_items, controller?.selectedItems?.size))
        }
    }

    /**
     * Only valid while the controller exists; after onDestroy the !! throws.
     */
    override fun isItemSelected(languageItem: SearchLanguageItem) = controller?.isSelected(languageItem)!!

    override fun updateSelection(languageItem: SearchLanguageItem, position: Int) {
        controller?.applySelection(languageItem, position, binding.toolbar.toolbar.isActionModeActive)
    }

    override fun submitItems(languageItems: List<SearchLanguageItem>) {
        (binding.languagesList.adapter as SearchLanguageAdapter).setLanguagesList(languageItems)
    }

    override fun openLanguagePicker(launchFor: Int) {
        startActivityForResult(AppBackupProvider.getIntentCreator().createLanguagePickerIntent(
            context!!, launchFor), SEARCH_LANGUAGE_REQUEST_CODE)
    }

    /**
     * Anything but an OK result for request code 145 goes to the superclass. An OK result with
     * null data is ignored, and a missing "SELECTED_LANGUAGE" extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || requestCode != SEARCH_LANGUAGE_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        data?.let { controller?.onLanguagePicked(it.getParcelableExtra("SELECTED_LANGUAGE")!!) }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        controller?.endSelection()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        controller?.saveState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Nulling the controller after dispose turns later controller?. calls into no-ops.
     */
    override fun onDestroy() {
        controller?.dispose()
        controller = null

        super.onDestroy()
    }

    companion object {
        private const val SEARCH_LANGUAGE_REQUEST_CODE = 145
    }

}
