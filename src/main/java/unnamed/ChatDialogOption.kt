package unnamed

/** An option of a dialog ([WmcDialogOption]) built by the chat screens: [params] is its data. */
class ChatDialogOption(id: String) : WmcDialogOption(id) {

    /** Same as [data]. */
    var params: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** Sets the option's second line. */
    @JvmName("setSubtitleText")
    fun setSubtitle(text: String?) {
        subtitle = text
    }

    /** Sets the option's text. */
    fun updateLabel(text: String?) {
        label = text
    }
}
