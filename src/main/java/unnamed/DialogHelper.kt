package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * Dialog functions of [DialogManager3] and [DialogButtonHelper], under the name some callers
 * use. (The broadcast revoke helper base that callers also create as
 * `DialogHelper(host, dialogManager, bundle)` is not part of this class.)
 */
class DialogHelper private constructor() {

    companion object {
        @JvmStatic
        fun show(host: LifecycleOwner?, config: DialogConfig) = DialogManager3.show(host, config)

        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = DialogManager3.show(host, config)

        @JvmStatic
        fun dismiss(host: LifecycleOwner?, vararg dialogIds: String) = DialogManager3.dismiss(host, *dialogIds)

        /** Whether [result] closed the dialog without a choice (CANCEL or DISMISS). */
        @JvmStatic
        fun isEmptyResult(result: String?): Boolean = DialogManager3.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isDismissed(result: String?): Boolean = DialogManager3.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isDismissAction(result: String?): Boolean = DialogManager3.isCancelAction(result)

        /** Same as [isEmptyResult]. */
        @JvmStatic
        fun isCancelAction(result: String?): Boolean = DialogManager3.isCancelAction(result)

        /** Adds the button built from [builder] to [buttons] and returns a builder for [nextId]. */
        @JvmStatic
        fun addButtonAndCreate(
            builder: DialogButtonBuilder?,
            name: String,
            buttons: MutableList<DialogButton>,
            nextId: String,
        ): DialogButtonBuilder = DialogButtonHelper.addButton(builder, name, buttons, nextId)

        /** Adds [button] to [dialog] and returns a builder for [nextId]. */
        @JvmStatic
        fun appendButton(dialog: DialogBuilder, button: DialogButtonBuilder, nextId: String): DialogButtonBuilder =
            DialogButtonHelper.addButtonAndCreate(dialog, button, nextId)
    }
}
