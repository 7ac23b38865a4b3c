package com.ixvano.android.msg.calls.sharedsketchandmap.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import unnamed.ColorActionItem
import unnamed.SharedAction
import unnamed.SharedActionClickListener
import unnamed.SharedActionItem

/**
 * The action bar of the shared sketch: one button per [SharedAction], evenly spread. Tapping a
 * selectable action selects it (and unselects the others) or unselects it; the [listener] is told
 * either way. The colour action shows its colour.
 */
class SharedActionLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told when an action is tapped. */
    var listener: SharedActionClickListener? = null

    private val actions = ArrayList<SharedAction>()
    private val buttons = HashMap<Int, ImageView>()

    /** The id of the selected action, -1 when none. */
    var selectedAction: Int = -1
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Shows [list] as the actions of the bar. */
    fun setActions(list: List<SharedAction>) {
        removeAllViews()
        actions.clear()
        buttons.clear()
        selectedAction = -1
        for (action in list) {
            val button = ImageView(context)
            button.scaleType = ImageView.ScaleType.CENTER
            when (action) {
                is SharedActionItem -> {
                    if (action.iconRes > 0) {
                        button.setImageResource(action.iconRes)
                    }
                    button.contentDescription = context.getString(action.titleRes)
                }
                is ColorActionItem -> button.setImageDrawable(colorSwatch(action.color))
            }
            button.setOnClickListener { onActionTapped(action) }
            addView(button, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            actions.add(action)
            buttons[action.id] = button
        }
    }

    private fun onActionTapped(action: SharedAction) {
        val selected = if (action.isSelectable) action.id != selectedAction else false
        setActionSelected(action.id, selected)
        listener?.onSharedActionClicked(action, selected)
    }

    private fun colorSwatch(color: Int): GradientDrawable {
        val size = (resources.displayMetrics.density * 24).toInt()
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setSize(size, size)
        }
    }

    /** Selects (or unselects) the action [id]; selecting one unselects the others. */
    fun setActionSelected(id: Int, selected: Boolean) {
        if (selected) {
            selectedAction = id
        } else if (selectedAction == id) {
            selectedAction = -1
        }
        for ((actionId, button) in buttons) {
            button.isSelected = actionId == selectedAction
        }
    }

    /** Enables or disables the action [id]. */
    fun setActionEnable(id: Int, enabled: Boolean) {
        val button = buttons[id] ?: return
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.4f
    }

    /** The colour shown by the colour action [id] (0 when it is not a colour action). */
    fun getActionIndex(id: Int): Int = (actions.firstOrNull { it.id == id } as? ColorActionItem)?.color ?: 0

    /** Shows [color] on the colour action [id]. */
    fun setActionColorValue(id: Int, color: Int) {
        val action = actions.firstOrNull { it.id == id } as? ColorActionItem ?: return
        action.color = color
        buttons[id]?.setImageDrawable(colorSwatch(color))
    }

    /** The button of the action [id], or null. */
    fun findActionView(id: Int): View? = buttons[id]
}
