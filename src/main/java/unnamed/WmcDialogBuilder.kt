package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

/** Builds an app dialog ([DialogConfig]) step by step and shows it ([show]). */
class WmcDialogBuilder(@JvmField val id: String) {

    var title: String? = null
    var message: String? = null
    var cancelable: Boolean = true
    private val buttons = ArrayList<DialogButton>()

    fun setMessage(message: String?): WmcDialogBuilder {
        this.message = message
        return this
    }

    fun addButton(button: DialogButtonBuilder): WmcDialogBuilder {
        buttons.add(button.build())
        return this
    }

    fun build(): DialogConfig = DialogConfig(
        id, cancelable, cancelable, false, title, message, false, buttons, ArrayList<WmcDialogOption>(),
        DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
    )

    /** Shows the dialog on [host]'s screen. */
    fun show(host: LifecycleOwner?) {
        WmcDialogHelper.show(host, build())
    }
}
