package unnamed

/** Told what is picked on a [com.ixvano.android.msg.components.colorpicker.ColorPickerView]. */
interface ColorPickerListener {

    /** The color [color] (ARGB) was picked. */
    fun onColorSelected(color: Int)

    /** The background image with the drawable id [id] was picked. */
    fun onBackgroundIconClicked(id: Int)
}
