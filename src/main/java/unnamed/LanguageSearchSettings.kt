package unnamed

import android.content.res.Resources
import org.json.JSONArray

/**
 * The languages the store search uses ([type] 1: the chatbot search, otherwise the sticker
 * search): the [languages] offered, each selected or not. The codes of the selected ones are
 * saved in the [preferences] as a JSON array (see [serializer]) by [save].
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

    /** Saves the selected languages in the background. */
    fun save() {
        val builder = StrandTask.TaskBuilder("LanguageSearchSettings.save")
        builder.runnable = SwitchRunnable(this, 8)
        TaskScheduler.schedule(builder)
    }
}
