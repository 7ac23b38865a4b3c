package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/**
 * Builds and shows a dialog step by step: title, message, buttons, options and a content (check
 * box, text field or picker). [show] shows it with [WmcDialogHelper]; the dialog can be cancelled
 * with the back key and closed with a touch outside unless told otherwise.
 *
 * Built without an id, it makes a progress content instead: [build] returns a
 * [DialogContent] showing [message] next to a progress indicator.
 */
class DialogBuilder(
    /** The id of the dialog, reported with its result. */
    private val id: String,
) {

    constructor() : this("")

    /** The title; a string of digits is taken as a string resource id. */
    @set:JvmName("assignTitle")
    var title: String? = null

    /** The message; a string of digits is taken as a string resource id. */
    @set:JvmName("assignMessage")
    var message: String? = null

    /** Whether the back key closes the dialog. */
    var cancelable: Boolean = true

    /** Whether a touch outside the dialog closes it. */
    var dismissOnTouch: Boolean = true

    /** Data added to every result of the dialog. */
    var extras: DialogBundle? = null

    /** Same as [extras]. */
    var args: DialogBundle?
        get() = extras
        set(value) {
            extras = value
        }

    /** Same as [extras]. */
    var resultCallback: DialogBundle?
        get() = extras
        set(value) {
            extras = value
        }

    private val buttons = ArrayList<DialogButton>()
    private val options = ArrayList<WmcDialogOption>()
    private var content: DialogContent? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun addButton(button: DialogButtonBuilder) {
        buttons.add(button.build())
    }

    fun addChoice(option: ChoiceBuilder) {
        options.add(option.build())
    }

    /** Same as [addChoice]. */
    fun addMenuItem(option: ChoiceBuilder) {
        options.add(option.build())
    }

    /** Shows a text field; the typed text is returned with the result. */
    fun setInput(input: DialogContent) {
        content = input
    }

    /** Shows a picker (or another [DialogContent]); its value is returned with the result. */
    fun setConfig(config: DialogContent) {
        content = config
    }

    /** Shows a check box; its state is returned with the result. */
    fun setCheckOption(option: DialogContent) {
        content = option
    }

    /** Same as [setCheckOption]. */
    fun addCheckOption(option: DialogContent) {
        content = option
    }

    /** Same as [setCheckOption]. */
    fun setCheckbox(option: DialogContent) {
        content = option
    }

    /** A progress content showing [message]. */
    fun build(): DialogContent {
        val progress = DialogContent(DialogContent.KIND_PROGRESS)
        progress.text = message
        return progress
    }

    /** Shows the dialog on [host]. */
    fun show(host: LifecycleOwner?) {
        val data = extras ?: DialogBundle(Bundle())
        val config = DialogConfig(
            id, cancelable, dismissOnTouch, false, title, message, false, buttons, options,
            data, DialogBundle(Bundle()), null, content,
        )
        WmcDialogHelper.show(host, config)
    }
}
