package unnamed

import android.os.Bundle

/**
 * Builds a dialog made of a text: built without an id it gives the text as a dialog content (a
 * progress text shown in another dialog); built with the id of a dialog it gives a dialog of its
 * own (title, options added afterwards), shown with [DialogManager.show].
 */
class DialogTextBuilder(private val id: String) {

    constructor() : this("")

    /** The title; a string of digits is taken as a string resource id. */
    var title: String? = null

    /** The text; a string of digits is taken as a string resource id. */
    var text: String? = null

    /** Whether the back key closes the dialog. */
    var cancelable: Boolean = true

    fun build(): Content = Content(id, title, cancelable).also { it.text = text }

    /**
     * The text as a dialog content, which also knows the dialog it makes on its own ([toConfig]):
     * its id, title and the options added to it.
     */
    class Content(
        @JvmField val dialogId: String,
        @JvmField val title: String?,
        @JvmField val cancelable: Boolean
    ) : DialogContent(KIND_PROGRESS) {

        /** The options of the dialog, in order. */
        val options: MutableList<WmcDialogOption> = ArrayList()

        /** Adds the option [option] describes. */
        fun addChoice(option: ChoiceBuilder) {
            options.add(option.build())
        }

        /** Adds [option]. */
        fun addOption(option: WmcDialogOption) {
            options.add(option)
        }

        /** The dialog of its own: the title, the text as message, and the options. */
        fun toConfig(): DialogConfig = DialogConfig(
            dialogId, cancelable, true, false, title, text, false, ArrayList(), options,
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
    }
}
