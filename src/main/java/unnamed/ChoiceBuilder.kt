package unnamed

import android.graphics.Bitmap

/**
 * Builds a [WmcDialogOption] with the given result [id]. The setters return the builder so that
 * calls can be chained; the texts and the data have several names, as the callers use them.
 * Open so that the option builders known under other names can share it.
 */
open class ChoiceBuilder(
    /** The result id reported when the option is chosen. */
    val id: String,
) {

    /** The main text; a string of digits is taken as a string resource id. */
    @set:JvmName("assignLabel")
    var label: String? = null

    /** Same as [label]. */
    @set:JvmName("assignText")
    var text: String?
        get() = label
        set(value) {
            label = value
        }

    /** Same as [label]. */
    @set:JvmName("assignTitle")
    var title: String?
        get() = label
        set(value) {
            label = value
        }

    /** The second line of text. */
    @set:JvmName("assignSubtitle")
    var subtitle: String? = null

    /** Data merged into the result when the option is chosen. */
    @set:JvmName("assignData")
    var data: DialogBundle? = null

    /** Same as [data]. */
    var payload: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** Same as [data]. */
    var params: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** Same as [data]. */
    var extras: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** Whether the option can be chosen. */
    var isEnabled: Boolean = true

    /** Same as [isEnabled]. */
    @set:JvmName("assignEnable")
    var isEnable: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    /** Same as [isEnabled]. */
    @get:JvmName("enabledValue")
    @set:JvmName("assignEnabled")
    var enabled: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
        }

    /** Whether the option is left out of the list. */
    var isHidden: Boolean = false

    /** An image shown before the text. */
    var iconImage: Bitmap? = null

    /** The most lines of text shown; 0 for no limit. */
    var maxLines: Int = 0

    private var icon: Int = 0

    private var loading: Boolean = false

    fun setLabel(label: String?): ChoiceBuilder {
        this.label = label
        return this
    }

    fun setText(text: String?): ChoiceBuilder {
        label = text
        return this
    }

    fun setTitle(title: String?): ChoiceBuilder {
        label = title
        return this
    }

    /** Sets the main text to a value, such as a phone number or an address. */
    fun setValue(value: String?): ChoiceBuilder {
        label = value
        return this
    }

    /**
     * Sets the second line to a describing text, such as the kind of the value (shown as plain
     * text; styling of a styled text is not kept).
     */
    fun setDisplayText(text: CharSequence?): ChoiceBuilder {
        subtitle = text?.toString()
        return this
    }

    fun setSubtitle(subtitle: String?): ChoiceBuilder {
        this.subtitle = subtitle
        return this
    }

    /** Sets the main text (as [label]); its callers give the choice's name with it. */
    fun setDescription(description: String?): ChoiceBuilder {
        label = description
        return this
    }

    fun setData(data: DialogBundle?): ChoiceBuilder {
        this.data = data
        return this
    }

    /** Sets whether the option can be chosen. */
    fun setEnable(enabled: Boolean): ChoiceBuilder {
        isEnabled = enabled
        return this
    }

    /** Shows a progress indicator on the option while its state is being loaded. */
    fun setHasLoading(loading: Boolean): ChoiceBuilder {
        this.loading = loading
        return this
    }

    /** Sets a drawable resource shown before the text. */
    fun setIcon(icon: Int): ChoiceBuilder {
        this.icon = icon
        return this
    }

    /** Whether the option is shown marked. */
    var highlighted: Boolean = false

    fun build(): DialogChoice {
        val option = DialogChoice(id)
        option.label = label
        option.subtitle = subtitle
        option.data = data
        option.enabled = isEnabled
        option.hidden = isHidden
        option.iconImage = iconImage
        option.icon = icon
        option.loading = loading
        option.maxLines = maxLines
        option.checked = highlighted
        return option
    }
}
