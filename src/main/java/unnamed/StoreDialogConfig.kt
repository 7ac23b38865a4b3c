@file:JvmName("StoreDialogConfig")

package unnamed

/**
 * A [DialogConfig] built under the parameter names the store dialogs use: [cancelable] is
 * `cancelable`, [hidden] `dismissOnTouchOutside`, [isLowPriority] `persistent`,
 * [hasDontAskAgain] `clickableLinks`, [buttonsList] and [optionsList] the buttons and options,
 * [action] and [metadata] the data and extra data. [listener] and [resultListener] stand where
 * the header and content parts stand; they take null or a [DialogContent]. Positional calls go
 * to the constructor (or, with null header and content, to the invite form), never here.
 */
fun DialogConfig(
    id: String,
    cancelable: Boolean,
    hidden: Boolean,
    isLowPriority: Boolean,
    title: String?,
    message: String?,
    hasDontAskAgain: Boolean,
    buttonsList: List<DialogButton>,
    optionsList: List<WmcDialogOption>,
    action: DialogBundle,
    metadata: DialogBundle,
    listener: Any?,
    resultListener: Any?,
): DialogConfig = DialogConfig(
    id, cancelable, hidden, isLowPriority, title, message, hasDontAskAgain, buttonsList, optionsList,
    action, metadata, listener as DialogContent?, resultListener as DialogContent?
)
