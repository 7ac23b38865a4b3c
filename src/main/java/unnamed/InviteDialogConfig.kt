@file:JvmName("InviteDialogConfig")

package unnamed

/**
 * A [DialogConfig] built under the parameter names the invite dialogs use: [fullscreen] is
 * `cancelable`, [prominentIcon] `dismissOnTouchOutside`, [cancelable] `persistent` and
 * [listFocused] `clickableLinks`; the background is always the theme's ([backgroundColor] and
 * [backgroundDrawable] only take null), and there is no header or content part. Positional calls
 * with null header and content mean the same.
 */
fun DialogConfig(
    id: String,
    fullscreen: Boolean,
    prominentIcon: Boolean,
    cancelable: Boolean,
    title: String?,
    message: String?,
    listFocused: Boolean,
    buttons: List<DialogButton>,
    options: List<WmcDialogOption>,
    data: DialogBundle,
    extraData: DialogBundle,
    backgroundColor: Nothing?,
    backgroundDrawable: Nothing?,
): DialogConfig = DialogConfig(
    id, fullscreen, prominentIcon, cancelable, title, message, listFocused, buttons, options, data, extraData,
    null as DialogContent?, null as DialogContent?
)
