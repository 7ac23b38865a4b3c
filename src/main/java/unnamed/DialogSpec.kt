package unnamed

/**
 * The description of a dialog, under the name some callers build it with: the same as
 * [DialogConfig], shown with DialogHelper.show.
 */
class DialogSpec(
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
    id, cancelable, dismissOnTouchOutside, persistent, title, message, clickableLinks,
    buttons, options, data, extraData, header, content
)
