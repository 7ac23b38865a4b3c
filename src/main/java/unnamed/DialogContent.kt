package unnamed

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * A part of a dialog shown besides its title, message, options and buttons: a progress
 * indicator with a text, a check box, a text field, a date or time picker, or an image with a
 * text. The values the user enters are returned with the result:
 * - check box: "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED" (Boolean);
 * - text field: "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT" (String);
 * - date picker: "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME" (Long, the start of
 *   the chosen day in milliseconds);
 * - time picker: "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME" (Long, the chosen
 *   time of day in milliseconds).
 */
open class DialogContent(
    /** One of the KIND_ constants. */
    open val kind: Int,
) : Parcelable {

    /** The text shown: progress text, check box label, text field text or image caption. */
    var text: String? = null

    /** The hint of a text field. */
    var hint: String? = null

    /** The state of a check box. */
    var checked: Boolean = false

    /** Whether a text field takes the focus and shows the keyboard when the dialog opens. */
    var autoFocus: Boolean = false

    /**
     * The value of a picker: for a date picker a time in milliseconds within the chosen day, for
     * a time picker the time of day in milliseconds. A negative value means now.
     */
    var time: Long = -1

    /** The earliest date a date picker allows, in milliseconds; a negative value means none. */
    var minTime: Long = -1

    /** The image of an image content. */
    var image: Bitmap? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogContent) return false
        return kind == other.kind && text == other.text && hint == other.hint &&
            checked == other.checked && autoFocus == other.autoFocus && time == other.time &&
            minTime == other.minTime && image == other.image
    }

    override fun hashCode(): Int = 31 * kind + (text?.hashCode() ?: 0)

    override fun toString(): String = "DialogContent(kind=$kind, text=$text)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(kind)
        dest.writeString(text)
        dest.writeString(hint)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeInt(if (autoFocus) 1 else 0)
        dest.writeLong(time)
        dest.writeLong(minTime)
        dest.writeParcelable(image, flags)
    }

    companion object {
        /** A progress indicator with [text]. */
        const val KIND_PROGRESS = 0

        /** A check box labelled [text]. */
        const val KIND_CHECKBOX = 1

        /** A text field holding [text], with [hint]. */
        const val KIND_TEXT_INPUT = 2

        /** A date picker. */
        const val KIND_DATE_PICKER = 3

        /** A time picker. */
        const val KIND_TIME_PICKER = 4

        /** An [image] with [text] under it. */
        const val KIND_IMAGE = 5

        @JvmField
        val CREATOR: Parcelable.Creator<DialogContent> = object : Parcelable.Creator<DialogContent> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): DialogContent {
                val content = DialogContent(source.readInt())
                content.text = source.readString()
                content.hint = source.readString()
                content.checked = source.readInt() == 1
                content.autoFocus = source.readInt() == 1
                content.time = source.readLong()
                content.minTime = source.readLong()
                content.image = source.readParcelable(Bitmap::class.java.classLoader)
                return content
            }

            override fun newArray(size: Int): Array<DialogContent?> = arrayOfNulls(size)
        }
    }
}
