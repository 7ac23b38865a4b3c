package unnamed

import android.content.res.Resources
import android.os.Bundle
import com.ixvano.android.msg.R
import java.util.Locale
import org.json.JSONArray

/**
 * The languages the store search uses ([type] 1: the chatbot search, otherwise the sticker
 * search): the [languages] offered, each selected or not. The codes of the selected ones are
 * saved in the [preferences] as a JSON array (see [serializer]) by [save]. It drives the screen
 * that lists them ([LanguageSearchView]): a language is added through the language picker, and
 * the rows selected in the action mode ([selectedItems]) are removed.
 */
class LanguageSearchSettings(private val resources: Resources, @JvmField val type: Int) {

    /** A language offered: its [code] and whether it is [selected]. */
    class Language(@JvmField val code: String, @JvmField var selected: Boolean)

    /** Keeps the selected languages. */
    class SelectedFilter : (Language) -> Boolean {
        override fun invoke(language: Language): Boolean = language.selected

        companion object {
            @JvmField
            val INSTANCE = SelectedFilter()
        }
    }

    /** Gives a language's code. */
    class CodeMapper : (Language) -> String {
        override fun invoke(language: Language): String = language.code

        companion object {
            @JvmField
            val INSTANCE = CodeMapper()
        }
    }

    /** Writes language codes as a JSON array. */
    class Serializer {
        fun serialize(codes: List<String>): String = JSONArray(codes).toString()

        fun deserialize(text: String?): List<String> {
            if (text.isNullOrEmpty()) {
                return emptyList()
            }
            val array = JSONArray(text)
            return (0 until array.length()).map { array.getString(it) }
        }
    }

    /** The languages offered. */
    val languages: MutableList<Language> = ArrayList()

    @JvmField
    val serializer = Serializer()

    /** Where the selected languages are saved. */
    val preferences: PreferenceStore
        get() = PreferenceStore.getInstance(true)

    private var view: LanguageSearchView? = null

    /** The rows selected in the action mode. */
    val selectedItems: MutableList<SearchLanguageItem> = ArrayList()

    fun setView(view: LanguageSearchView) {
        this.view = view
    }

    /** Restores the rows selected before the screen was recreated, then has the view set up its list. */
    fun restoreState(state: Bundle?) {
        state?.getStringArrayList(STATE_SELECTED)?.forEach { selectedItems.add(SearchLanguageItem(it, nameOf(it))) }
        view?.initAdapter()
    }

    /** Reads the saved languages (once) and shows them. */
    fun loadLanguages() {
        if (languages.isEmpty()) {
            val key = if (type == 1) "chatbots_search_languages" else "stickers_search_languages"
            serializer.deserialize(preferences.getString(key, "")).forEach { languages.add(Language(it, true)) }
        }
        showLanguages()
    }

    fun isSelected(item: SearchLanguageItem): Boolean = selectedItems.any { it.code == item.code }

    /**
     * The row [item] at [position] was tapped: the add row opens the picker; in the action mode a
     * language row is selected or unselected, and the action mode ends with the last one.
     */
    fun applySelection(item: SearchLanguageItem, position: Int, actionModeActive: Boolean) {
        if (item.code == null) {
            if (!actionModeActive) view?.openLanguagePicker(type)
            return
        }
        if (!actionModeActive) return
        if (isSelected(item)) selectedItems.removeAll { it.code == item.code } else selectedItems.add(item)
        view?.refreshItem(position)
        view?.toggleActionMode(selectedItems.isNotEmpty())
    }

    /** Removes the selected languages and saves the rest. */
    fun deleteSelected() {
        languages.removeAll { language -> selectedItems.any { it.code == language.code } }
        save()
        selectedItems.clear()
        view?.toggleActionMode(false)
        showLanguages()
    }

    /** Adds the language picked in the picker, unless it is there already, and saves. */
    fun onLanguagePicked(item: LanguageItem) {
        if (languages.none { it.code == item.getCode() }) {
            languages.add(Language(item.getCode(), true))
            save()
        }
        showLanguages()
    }

    /** The action mode ended: no row stays selected. */
    fun endSelection() {
        selectedItems.clear()
        showLanguages()
    }

    fun saveState(outState: Bundle) {
        outState.putStringArrayList(STATE_SELECTED, ArrayList(selectedItems.mapNotNull { it.code }))
    }

    /** The screen is gone. */
    fun dispose() {
        view = null
    }

    private fun showLanguages() {
        val items = languages.filter { it.selected }.map { SearchLanguageItem(it.code, nameOf(it.code)) } +
            SearchLanguageItem(null, resources.getString(R.string.search_language_add))
        view?.submitItems(items)
    }

    private fun nameOf(code: String): String = Locale.forLanguageTag(code).displayName.ifEmpty { code }

    /** Saves the selected languages in the background. */
    fun save() {
        val builder = StrandTask.TaskBuilder("LanguageSearchSettings.save")
        builder.runnable = SwitchRunnable(this, 8)
        TaskScheduler.schedule(builder)
    }

    companion object {
        private const val STATE_SELECTED = "search_languages_selected"
    }
}
