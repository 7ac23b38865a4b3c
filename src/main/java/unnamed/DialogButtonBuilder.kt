package unnamed

import android.os.Bundle

/**
 * Builds a [DialogButton] with the given result [id] (one of the
 * "com.witsoftware.wmc.dialogs.WMCDialog." ids, such as POSITIVE, NEGATIVE, NEUTRAL or
 * DESTRUCTIVE). The text and the data have several names, as the callers use them.
 */
open class DialogButtonBuilder(
    /** The result id reported when the button is pressed. */
    val id: String,
) {

    /** The button text; a string of digits is taken as a string resource id. */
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
    var title: String?
        get() = label
        set(value) {
            label = value
        }

    /** Same as [label]. */
    var value: String?
        get() = label
        set(value) {
            label = value
        }

    /** Data merged into the result when the button is pressed. */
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
    var bundle: DialogBundle?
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

    /** Same as [data]. */
    var callback: DialogBundle?
        get() = data
        set(value) {
            data = value
        }

    /** Sets [label]. */
    fun setLabel(label: String?) {
        this.label = label
    }

    /** Sets [label]; returns this builder, for chained calls. */
    fun setText(text: String?): DialogButtonBuilder {
        label = text
        return this
    }

    /** Sets [data]; returns this builder, for chained calls. */
    @JvmName("setDataChained")
    fun setData(data: DialogBundle?): DialogButtonBuilder {
        this.data = data
        return this
    }

    /** Sets [label]: the button shows [text] instead of a resource text. */
    fun setCustomId(text: String?) {
        label = text
    }

    /** Sets [data]. */
    fun bindCallback(data: DialogBundle?) {
        this.data = data
    }

    fun build(): DialogButton = DialogButton(id, label, data ?: DialogBundle(Bundle()))

    /** Same as [build]. */
    fun buildButton(): DialogButton = build()
}
