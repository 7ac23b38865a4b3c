package unnamed

/** A dialog description; the same as [DialogConfig], under the name the calls and chat background dialogs use. */
class StringDialogParams(
    id: String,
    cancelable: Boolean,
    dismissOnTouchOutside: Boolean,
    persistent: Boolean,
    title: String?,
    message: String?,
    clickableLinks: Boolean,
    buttons: List<DialogButton>,
    options: List<WmcDialogOption>,
    data: DialogBundle,
    extraData: DialogBundle,
    header: DialogContent?,
    content: DialogContent?,
) : DialogConfig(
    id, cancelable, dismissOnTouchOutside, persistent, title, message, clickableLinks, buttons, options,
    data, extraData, header, content,
)
