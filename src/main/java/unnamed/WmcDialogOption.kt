package unnamed

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * An option (list item) of a dialog. Tapping an enabled option closes the dialog and reports
 * [id] to the [DialogResultListener], with [data] merged into the result data. In a dialog that
 * also has a POSITIVE button, options are check boxes instead: the data of the checked ones is
 * returned with the button under "com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_CHECKED_OPTIONS_DATA".
 */
open class WmcDialogOption(
    /** The result id reported when the option is tapped. */
    val id: String,
) : Parcelable {

    /** The main text; a string of digits is taken as a string resource id. */
    var label: String? = null

    /** The second line of text, or null. */
    var subtitle: String? = null

    /** Data merged into the result when the option is chosen. */
    var data: DialogBundle? = null

    /** Same as [data]. */
    var extras: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** A drawable resource shown before the text; 0 for none. */
    var icon: Int = 0

    /** An image shown before the text instead of [icon], or null. */
    var iconImage: Bitmap? = null

    /** Whether the option's check box is ticked, in a dialog whose options are check boxes. */
    var checked: Boolean = false

    /** A disabled option is shown dimmed and cannot be chosen. */
    var enabled: Boolean = true

    /** A hidden option is not shown. */
    var hidden: Boolean = false

    /** Shows a progress indicator on the option. */
    var loading: Boolean = false

    /** The most lines of [label] shown; 0 or less for no limit (-1 keeps the layout's setting). */
    var maxLines: Int = -1

    /** The main text; empty when none is set. */
    val title: String
        get() = label ?: ""

    /** Same as [enabled]. */
    val isEnable: Boolean
        get() = enabled

    /** Same as [loading]. */
    val hasLoading: Boolean
        get() = loading

    /** An option can be enabled but not clickable (it only informs). */
    var isClickable: Boolean = true

    /** Shown in the destructive color: the option deletes or ends something. */
    var isDestructive: Boolean = false

    /** A third line of text; empty for none. */
    var description: String = ""

    /** The subtitle's text color; 0 keeps the layout's. */
    var subtitleTextColor: Int = 0

    /** A drawable resource behind the subtitle; 0 for none. */
    var subtitleBackgroundDrawable: Int = 0

    /** The tint of the subtitle's background; 0 for none. */
    var subtitleBackground: Int = 0

    /** Shows a check box on the option. */
    var hasCheckbox: Boolean = false

    /** Sets [label]. */
    fun setTitle(title: String?) {
        label = title
    }

    /** Sets [label]. */
    fun setText(text: String?) {
        label = text
    }

    /** Sets [subtitle]. */
    fun setSummary(summary: String?) {
        subtitle = summary
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WmcDialogOption) return false
        return id == other.id && label == other.label && subtitle == other.subtitle &&
            data == other.data && icon == other.icon && iconImage == other.iconImage &&
            checked == other.checked && enabled == other.enabled && hidden == other.hidden &&
            loading == other.loading && maxLines == other.maxLines
    }

    override fun hashCode(): Int = 31 * id.hashCode() + (label?.hashCode() ?: 0)

    override fun toString(): String = "WmcDialogOption(id=$id, label=$label)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(subtitle)
        dest.writeParcelable(data, flags)
        dest.writeInt(icon)
        dest.writeParcelable(iconImage, flags)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(if (hidden) 1 else 0)
        dest.writeInt(if (loading) 1 else 0)
        dest.writeInt(maxLines)
        dest.writeInt(if (isClickable) 1 else 0)
        dest.writeInt(if (isDestructive) 1 else 0)
        dest.writeString(description)
        dest.writeInt(subtitleTextColor)
        dest.writeInt(subtitleBackgroundDrawable)
        dest.writeInt(subtitleBackground)
        dest.writeInt(if (hasCheckbox) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WmcDialogOption> = object : Parcelable.Creator<WmcDialogOption> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): WmcDialogOption {
                val option = WmcDialogOption(source.readString() ?: "")
                option.label = source.readString()
                option.subtitle = source.readString()
                option.data = source.readParcelable(DialogBundle::class.java.classLoader)
                option.icon = source.readInt()
                option.iconImage = source.readParcelable(Bitmap::class.java.classLoader)
                option.checked = source.readInt() == 1
                option.enabled = source.readInt() == 1
                option.hidden = source.readInt() == 1
                option.loading = source.readInt() == 1
                option.maxLines = source.readInt()
                option.isClickable = source.readInt() == 1
                option.isDestructive = source.readInt() == 1
                option.description = source.readString() ?: ""
                option.subtitleTextColor = source.readInt()
                option.subtitleBackgroundDrawable = source.readInt()
                option.subtitleBackground = source.readInt()
                option.hasCheckbox = source.readInt() == 1
                return option
            }

            override fun newArray(size: Int): Array<WmcDialogOption?> = arrayOfNulls(size)
        }
    }
}
