@file:JvmName("FeedbackDialogConfig")

package unnamed

/** The dialog's arguments: a [DialogBundle] under the name the feedback screen uses. */
typealias DialogArguments = DialogBundle

/**
 * A [DialogConfig] built under the parameter names the feedback screen uses:
 * [isDismissOnBackPressed] is `cancelable`, [isDismissOnTouchOutside] `dismissOnTouchOutside`,
 * [isClickableSpanEnabled] `clickableLinks`, [buttonArgs] and [optionArgs] the data and extra
 * data. A button always closes the dialog ([isDismissOnBtnClick]); the dialog does not outlive
 * its screen, has no "don't ask again" button ([doNotAskAgainButtonId] only takes null) and no
 * header or content part.
 */
fun DialogConfig(
    id: String,
    isDismissOnBtnClick: Boolean,
    isDismissOnBackPressed: Boolean,
    isDismissOnTouchOutside: Boolean,
    title: String?,
    message: String?,
    isClickableSpanEnabled: Boolean,
    buttons: List<DialogButton>,
    options: List<WmcDialogOption>,
    buttonArgs: DialogBundle,
    optionArgs: DialogBundle,
    doNotAskAgainButtonId: Nothing?,
    analyticsCategory: String?,
): DialogConfig = DialogConfig(
    id, isDismissOnBackPressed, isDismissOnTouchOutside, false, title, message, isClickableSpanEnabled,
    buttons, options, buttonArgs, optionArgs, null as DialogContent?, null as DialogContent?
)
