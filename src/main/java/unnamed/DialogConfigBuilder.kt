package unnamed

import android.os.Bundle
import androidx.annotation.StringRes

/**
 * Builds a [DialogConfig] with id [id] step by step: title and message as string resources,
 * buttons ([addPositiveButton]) and whether the user can cancel it. [dismissOnTouchOutside]: a
 * touch outside closes it. The response reported when it is closed without a button is
 * [setDefaultResponse]'s, kept in the dialog's data under [KEY_DEFAULT_RESPONSE].
 */
class DialogConfigBuilder(
    private val id: String,
    private val dismissOnTouchOutside: Boolean,
) {

    /** A button being built: its text as a string resource. */
    class ButtonSpec(val id: String) {
        @StringRes
        var text: Int = 0
    }

    @StringRes
    private var title: Int = 0

    @StringRes
    private var message: Int = 0

    private var cancelable = true

    private var defaultResponse: String? = null

    private val buttons = ArrayList<ButtonSpec>()

    fun setTitle(@StringRes title: Int): DialogConfigBuilder = apply { this.title = title }

    fun setMessage(@StringRes message: Int): DialogConfigBuilder = apply { this.message = message }

    fun setDefaultResponse(response: String): DialogConfigBuilder = apply { defaultResponse = response }

    fun cancellable(cancelable: Boolean): DialogConfigBuilder = apply { this.cancelable = cancelable }

    /** Adds the positive button, set up by [setup]. */
    fun addPositiveButton(setup: ButtonSpec.() -> Unit): DialogConfigBuilder =
        addButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE", setup)

    /** Adds the negative button, set up by [setup]. */
    fun addNegativeButton(setup: ButtonSpec.() -> Unit): DialogConfigBuilder =
        addButton("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE", setup)

    private fun addButton(buttonId: String, setup: ButtonSpec.() -> Unit): DialogConfigBuilder = apply {
        buttons.add(ButtonSpec(buttonId).apply(setup))
    }

    fun build(): DialogConfig {
        val dialogButtons = ArrayList<DialogButton>()
        for (spec in buttons) {
            val builder = DialogButtonBuilder(spec.id)
            // DialogButtonBuilder takes a string of digits as a string resource id.
            builder.label = if (spec.text != 0) spec.text.toString() else null
            dialogButtons.add(builder.build())
        }
        val data = Bundle()
        defaultResponse?.let { data.putString(KEY_DEFAULT_RESPONSE, it) }
        return DialogConfig(
            id,
            cancelable,
            dismissOnTouchOutside,
            false,
            if (title != 0) title.toString() else null,
            if (message != 0) message.toString() else null,
            false,
            dialogButtons,
            ArrayList(),
            DialogBundle(data),
            DialogBundle(Bundle()),
            null,
            null
        )
    }

    companion object {
        const val KEY_DEFAULT_RESPONSE = "com.ixvano.android.msg.DIALOG_DEFAULT_RESPONSE"
    }
}
