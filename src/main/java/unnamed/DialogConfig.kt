package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Everything a dialog shows and returns, given to [WmcDialogHelper.show]. Texts made only of
 * digits are taken as string resource ids and shown as that string.
 *
 * The result reported to the [DialogResultListener] is the id of the pressed button or chosen
 * option, "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" when the back key closed the dialog, or
 * "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" when a touch outside it closed it. Its data holds
 * [data] and [extraData], then the data of the pressed button or chosen option, then the values
 * of [content] (see [DialogContent]) and of checked options.
 */
open class DialogConfig(
    /** Identifies the dialog: the dialog fragment's tag and the id reported with the result. */
    val id: String,
    /** Whether the back key closes the dialog (result CANCEL). */
    val cancelable: Boolean,
    /** Whether a touch outside the dialog closes it (result DISMISS). */
    val dismissOnTouchOutside: Boolean,
    /**
     * Whether the dialog outlives its screen: when the screen goes away before the user answers,
     * the dialog is shown again on the next screen that comes to the front.
     */
    val persistent: Boolean,
    title: String?,
    message: String?,
    /** Whether web links in the message can be followed. */
    val clickableLinks: Boolean,
    buttons: List<DialogButton>,
    options: List<WmcDialogOption>,
    /** Data added to every result of the dialog. */
    val data: DialogBundle,
    /** More data added to every result of the dialog. */
    val extraData: DialogBundle,
    /** A part shown above the message, or null. */
    header: DialogContent?,
    /** A part shown under the message and options, or null. */
    content: DialogContent?,
) : Parcelable {

    /** The title, or null or empty for none. */
    val title: String? = title

    /** The message, or null or empty for none. */
    val message: String? = message

    /** The buttons, in the order they are shown. */
    val buttons: MutableList<DialogButton> = ArrayList(buttons)

    /** The options, in the order they are shown. */
    val options: MutableList<WmcDialogOption> = ArrayList(options)

    /** The part shown above the message, or null. */
    var header: DialogContent? = header

    /** The part shown under the message and options, or null. */
    var content: DialogContent? = content

    fun addButton(button: DialogButtonBuilder) {
        buttons.add(button.build())
    }

    /** Adds [option] (an option made as a button, such as [ChatDialogOption]) to the options. */
    fun addButton(option: WmcDialogOption) {
        addOption(option)
    }

    fun addOption(option: WmcDialogOption) {
        options.add(option)
    }

    fun addOption(option: ChoiceBuilder) {
        options.add(option.build())
    }

    /** Same as [addOption]. */
    fun addChoice(option: ChoiceBuilder) {
        options.add(option.build())
    }

    /** Same as [addOption]. */
    fun addItem(option: WmcDialogOption) {
        options.add(option)
    }

    /** Same as [addOption]. */
    fun addItem(option: ChoiceBuilder) {
        options.add(option.build())
    }

    /** Shows a check box (or another [DialogContent]) under the message and options. */
    fun addCheckOption(option: DialogContent) {
        content = option
    }

    /** Shows [content] above the message. */
    fun addContent(content: DialogContent) {
        header = content
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogConfig) return false
        return id == other.id && cancelable == other.cancelable &&
            dismissOnTouchOutside == other.dismissOnTouchOutside && persistent == other.persistent &&
            title == other.title && message == other.message && clickableLinks == other.clickableLinks &&
            buttons == other.buttons && options == other.options && data == other.data &&
            extraData == other.extraData && header == other.header && content == other.content
    }

    override fun hashCode(): Int = 31 * id.hashCode() + (title?.hashCode() ?: 0)

    override fun toString(): String = "DialogConfig(id=$id, title=$title)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(if (cancelable) 1 else 0)
        dest.writeInt(if (dismissOnTouchOutside) 1 else 0)
        dest.writeInt(if (persistent) 1 else 0)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeInt(if (clickableLinks) 1 else 0)
        dest.writeTypedList(buttons)
        dest.writeTypedList(options)
        dest.writeParcelable(data, flags)
        dest.writeParcelable(extraData, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(content, flags)
    }

    /**
     * Builds a cancelable [DialogConfig] with the given id, title and message, to which options
     * are added.
     */
    class Builder(
        private val refId: String,
        private val title: String?,
        private val message: String?,
    ) {
        private val options = ArrayList<WmcDialogOption>()
        private val buttons = ArrayList<DialogButton>()

        fun addChoice(option: ChoiceBuilder): Builder {
            options.add(option.build())
            return this
        }

        /** Adds the button [button] builds. */
        fun addButton(button: DialogButtonBuilder): Builder {
            buttons.add(button.build())
            return this
        }

        fun build(): DialogConfig = DialogConfig(
            refId, true, true, false, title, message, false, buttons, options,
            DialogBundle(Bundle()), DialogBundle(Bundle()), null as DialogContent?, null as DialogContent?,
        )
    }

    companion object {
        /**
         * The same dialog, for callers that name the parameters otherwise (in the same order):
         * [hasTitle] is whether a touch outside closes it, [hasPositiveButton] whether it outlives
         * its screen, [hasCheckbox] whether links in the message can be followed, [radioOptions]
         * its options, [checkInitialState] and [radioInitialState] its data and extra data,
         * [contactInfoBundle] and [selectionInput] its header and content.
         */
        operator fun invoke(
            dialogID: String,
            cancelable: Boolean,
            hasTitle: Boolean,
            hasPositiveButton: Boolean,
            title: String?,
            message: String?,
            hasCheckbox: Boolean,
            buttons: List<DialogButton>,
            radioOptions: List<WmcDialogOption>,
            checkInitialState: DialogBundle,
            radioInitialState: DialogBundle,
            contactInfoBundle: DialogContent?,
            selectionInput: DialogContent?,
        ): DialogConfig = DialogConfig(
            dialogID, cancelable, hasTitle, hasPositiveButton, title, message, hasCheckbox, buttons,
            radioOptions, checkInitialState, radioInitialState, contactInfoBundle, selectionInput,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<DialogConfig> = object : Parcelable.Creator<DialogConfig> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): DialogConfig {
                val loader = DialogConfig::class.java.classLoader
                val id = source.readString() ?: ""
                val cancelable = source.readInt() == 1
                val dismissOnTouchOutside = source.readInt() == 1
                val persistent = source.readInt() == 1
                val title = source.readString()
                val message = source.readString()
                val clickableLinks = source.readInt() == 1
                val buttons = source.createTypedArrayList(DialogButton.CREATOR) ?: ArrayList()
                val options = source.createTypedArrayList(WmcDialogOption.CREATOR) ?: ArrayList()
                val data = source.readParcelable<DialogBundle>(loader) ?: DialogBundle(Bundle())
                val extraData = source.readParcelable<DialogBundle>(loader) ?: DialogBundle(Bundle())
                val header = source.readParcelable<DialogContent>(loader)
                val content = source.readParcelable<DialogContent>(loader)
                return DialogConfig(
                    id, cancelable, dismissOnTouchOutside, persistent, title, message, clickableLinks,
                    buttons, options, data, extraData, header, content,
                )
            }

            override fun newArray(size: Int): Array<DialogConfig?> = arrayOfNulls(size)
        }
    }
}
