package com.ixvano.android.msg.components.actionbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.CustomAction

/**
 * A bar of action buttons: the screen's own actions ([setCustomActions]) and an overflow button
 * that opens the menu of the standard actions (told to the [Listener]). Actions, standard ones
 * included, can be disabled ([setActionEnable]) or hidden ([hideAction]) by id.
 */
class CustomActionsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told when the overflow button is tapped. */
    interface Listener {
        /** The overflow button was tapped; [disabledActions] are the standard actions turned off. */
        fun onOverflowClicked(bar: CustomActionsBar, disabledActions: Set<String>)
    }

    private val actionViews = LinkedHashMap<String, View>()
    private val disabled = HashSet<String>()
    private val hidden = HashSet<String>()
    private var overflow: ImageView? = null
    private var overflowEnabled = true
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
    }

    /** Shows [actions] followed by the overflow button; [listener] gets the overflow taps. */
    fun setCustomActions(actions: List<CustomAction>, listener: Listener?) {
        removeAllViews()
        actionViews.clear()
        this.listener = listener
        val size = (resources.displayMetrics.density * 48).toInt()
        for (action in actions) {
            val view: View = if (action.style == 3 && !action.title.isNullOrEmpty()) {
                TextView(context).apply {
                    text = action.title
                    gravity = Gravity.CENTER
                    if (action.largeIcon > 0) {
                        setCompoundDrawablesWithIntrinsicBounds(action.largeIcon, 0, 0, 0)
                    }
                }
            } else {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER
                    val icon = if (action.iconResource > 0) action.iconResource else action.largeIcon
                    if (icon > 0) {
                        setImageResource(icon)
                    }
                    contentDescription = action.title
                }
            }
            view.isSelected = action.isSelected
            view.setOnClickListener(action.listener)
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, size))
            actionViews[action.id] = view
            applyState(action.id, view, action.isEnabled)
        }
        val more = ImageView(context)
        more.scaleType = ImageView.ScaleType.CENTER
        more.setImageResource(android.R.drawable.ic_menu_more)
        more.setOnClickListener { this.listener?.onOverflowClicked(this, HashSet(disabled)) }
        addView(more, LayoutParams(size, size))
        overflow = more
        setOverflowViewEnable(overflowEnabled)
    }

    private fun applyState(id: String, view: View, enabledByAction: Boolean = true) {
        view.isEnabled = enabledByAction && id !in disabled
        view.alpha = if (view.isEnabled) 1f else 0.4f
        view.visibility = if (id in hidden) View.GONE else View.VISIBLE
    }

    /** Enables or disables the overflow button. */
    fun setOverflowViewEnable(enabled: Boolean) {
        overflowEnabled = enabled
        overflow?.let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.4f
        }
    }

    /** Enables or disables the action [id] (a custom action or a standard one of the overflow). */
    fun setActionEnable(id: String, enabled: Boolean) {
        if (enabled) disabled.remove(id) else disabled.add(id)
        actionViews[id]?.let { applyState(id, it) }
    }

    /** Whether the action [id] is enabled. */
    fun isActionEnabled(id: String): Boolean = id !in disabled

    /** Hides the action [id]. */
    fun hideAction(id: String) {
        hidden.add(id)
        actionViews[id]?.visibility = View.GONE
    }
}
