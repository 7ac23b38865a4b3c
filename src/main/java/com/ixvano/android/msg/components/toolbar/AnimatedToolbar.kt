package com.ixvano.android.msg.components.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The toolbar of the collapsing detail screens: a [CustomToolbar] whose title and subtitle fade
 * in and out as the app bar collapses and expands.
 */
open class AnimatedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : CustomToolbar(context, attrs, defStyleAttr) {

    /** Shows the title with a drawable beside it, then fades the title view to [visibility]. */
    fun setTitleWithDrawable(title: CharSequence?, @DrawableRes drawableRes: Int, atEnd: Boolean, visibility: Int) {
        setTitleWithDrawable(title, drawableRes, atEnd)
        animateVisibility(findTextView(getTitle()), visibility)
    }

    /** Shows the subtitle, then fades the subtitle view to [visibility]. */
    override fun setSubtitle(subtitle: CharSequence?, visibility: Int) {
        setSubtitle(subtitle)
        animateVisibility(findTextView(getSubtitle()), visibility)
    }

    /** The toolbar's own text view showing [text] (the title or subtitle view). */
    private fun findTextView(text: CharSequence?): TextView? {
        if (text.isNullOrEmpty()) {
            return null
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView && child.text?.toString() == text.toString()) {
                return child
            }
        }
        return null
    }

    private fun animateVisibility(view: View?, visibility: Int) {
        if (view == null) {
            return
        }
        view.animate().cancel()
        if (visibility == View.VISIBLE) {
            if (view.visibility != View.VISIBLE) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            view.animate().alpha(1f).setDuration(FADE_MILLIS).start()
        } else if (view.visibility == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction {
                view.visibility = visibility
                view.alpha = 1f
            }.start()
        } else {
            view.visibility = visibility
        }
    }

    private companion object {
        const val FADE_MILLIS = 150L
    }
}
