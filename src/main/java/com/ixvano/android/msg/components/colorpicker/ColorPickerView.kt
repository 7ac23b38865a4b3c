package com.ixvano.android.msg.components.colorpicker

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ArrayRes
import unnamed.ColorPickerListener

/**
 * A row of swatches to pick a colour (or a background image) from. The swatches come from an array
 * resource ([setColorPicker]): colour entries show as colour dots, drawable entries as images. The
 * swatch of the current colour or image is shown selected; a tap tells the [listener].
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /** Told what is picked. */
    var listener: ColorPickerListener? = null

    private val row = LinearLayout(context)
    private var arrayResId = 0
    private var selectedImage = 0
    private var alpha255 = 255

    private class Swatch(val color: Int, val imageRes: Int, val view: ImageView)

    private val swatches = ArrayList<Swatch>()

    init {
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        addView(row)
    }

    /** The array resource of the swatches shown (0 before one is set). */
    fun getColorArrayResourceId(): Int = arrayResId

    /** The background image selected, 0 when a colour is. */
    fun getBackgroundImageResId(): Int = selectedImage

    /** Shows the swatches of the array resource [arrayRes] (colours or drawables). */
    fun setColorPicker(@ArrayRes arrayRes: Int) {
        if (arrayRes <= 0) {
            return
        }
        arrayResId = arrayRes
        row.removeAllViews()
        swatches.clear()
        val size = (resources.displayMetrics.density * 36).toInt()
        val margin = (resources.displayMetrics.density * 6).toInt()
        val typed: TypedArray = resources.obtainTypedArray(arrayRes)
        try {
            for (i in 0 until typed.length()) {
                val value = TypedValue()
                typed.getValue(i, value)
                val imageRes = if (value.type == TypedValue.TYPE_STRING || value.type == TypedValue.TYPE_REFERENCE) typed.getResourceId(i, 0) else 0
                val color = if (imageRes == 0) typed.getColor(i, Color.BLACK) else 0
                val view = ImageView(context)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                if (imageRes != 0) {
                    view.setImageResource(imageRes)
                } else {
                    view.setImageDrawable(dot(color))
                }
                val swatch = Swatch(color, imageRes, view)
                view.setOnClickListener { onSwatchTapped(swatch) }
                val params = LinearLayout.LayoutParams(size, size)
                params.setMargins(margin, margin, margin, margin)
                row.addView(view, params)
                swatches.add(swatch)
            }
        } finally {
            typed.recycle()
        }
    }

    private fun dot(color: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
        setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), Color.GRAY)
    }

    private fun onSwatchTapped(swatch: Swatch) {
        if (swatch.imageRes != 0) {
            setSelectedImage(swatch.imageRes)
            listener?.onBackgroundIconClicked(swatch.imageRes)
        } else {
            setSelectedColor(swatch.color, alpha255)
            listener?.onColorSelected(swatch.color)
        }
    }

    /** The custom colour [color] is picked: it is shown selected and the [listener] is told. */
    fun selectColor(color: Int) {
        setSelectedColor(color, alpha255)
        listener?.onColorSelected(color)
    }

    /** The swatch colour [color] is tapped: the same as [selectColor]. */
    fun previewColor(color: Int) = selectColor(color)

    /** Shows the swatch of [color] selected; [alpha] (0-255) applies to every colour dot. */
    fun setSelectedColor(color: Int, alpha: Int) {
        alpha255 = alpha
        selectedImage = 0
        for (swatch in swatches) {
            if (swatch.imageRes == 0) swatch.view.imageAlpha = alpha
            swatch.view.isSelected = swatch.imageRes == 0 && swatch.color == color
        }
    }

    /** Shows the swatch of the background image [imageRes] selected. */
    fun setSelectedImage(imageRes: Int) {
        selectedImage = imageRes
        for (swatch in swatches) {
            swatch.view.isSelected = swatch.imageRes != 0 && swatch.imageRes == imageRes
        }
    }
}
