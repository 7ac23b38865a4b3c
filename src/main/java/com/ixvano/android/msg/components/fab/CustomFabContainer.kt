package com.ixvano.android.msg.components.fab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import unnamed.FabAction
import unnamed.FabConfig

/**
 * The floating action button of a screen, shared by the pages of a tabbed screen: each page sets
 * its [FabConfig] with [setParams]. A config with a listener makes a plain button that runs it; a
 * config with actions makes an expanding button that shows one small labelled button per action,
 * and collapses again when one is chosen or the main button is tapped again.
 */
class CustomFabContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mainButton = FloatingActionButton(context)

    private val actionsLayout = LinearLayout(context)

    /** The config shown, or null before one is set. */
    var params: FabConfig? = null
        private set

    /** Whether the actions are shown. */
    var isExpanded = defaultState
        private set

    init {
        actionsLayout.orientation = LinearLayout.VERTICAL
        actionsLayout.gravity = Gravity.END
        actionsLayout.visibility = View.GONE
        addView(actionsLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        addView(mainButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        mainButton.setOnClickListener { onMainClicked(it) }
    }

    /** Shows the given config. */
    fun setParams(config: FabConfig?) {
        collapse(false)
        params = config
        refresh()
    }

    /** Replaces the actions of the config shown; null removes them. */
    fun setActions(actions: List<FabAction>?) {
        val config = params ?: return
        config.actions.clear()
        if (actions != null) {
            config.actions.addAll(actions)
        }
    }

    /** Draws the config shown again. */
    fun refresh() {
        val config = params
        if (config == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (config.icon != 0) {
            mainButton.setImageResource(config.icon)
        }
        mainButton.contentDescription = config.contentDescription
        mainButton.id = if (config.id != 0) config.id else View.NO_ID
        actionsLayout.removeAllViews()
        for (action in config.actions) {
            actionsLayout.addView(createActionRow(action))
        }
        if (config.actions.isEmpty() && config.listener == null) {
            visibility = View.GONE
        }
    }

    /** Shows the FAB again after it was hidden. */
    fun showFab() {
        if (params != null) {
            mainButton.show()
        }
    }

    /** Hides the FAB, for example while a list scrolls down. */
    fun hideFab() {
        collapse(true)
        mainButton.hide()
    }

    /** Hides the actions, telling the config's collapse listener, then runs [onClosed]. */
    fun close(onClosed: Runnable?) {
        collapse(true)
        onClosed?.run()
    }

    /** Hides the actions; [notify] tells the config's collapse listener. */
    fun collapse(notify: Boolean) {
        if (!isExpanded) {
            return
        }
        isExpanded = false
        actionsLayout.visibility = View.GONE
        if (notify) {
            params?.collapseListener?.onCollapse()
        }
    }

    private fun onMainClicked(view: View) {
        val config = params ?: return
        if (config.actions.isEmpty()) {
            config.listener?.onClick(view)
            return
        }
        if (isExpanded) {
            collapse(true)
        } else {
            isExpanded = true
            actionsLayout.visibility = View.VISIBLE
        }
    }

    private fun createActionRow(action: FabAction): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        val label = TextView(context)
        label.text = action.label
        row.addView(label)
        val button = FloatingActionButton(context)
        button.size = FloatingActionButton.SIZE_MINI
        if (action.icon != 0) {
            button.setImageResource(action.icon)
        }
        button.contentDescription = action.contentDescription
        if (action.id != 0) {
            button.id = action.id
        }
        val click = OnClickListener { clicked ->
            collapse(false)
            action.listener?.onClick(clicked)
        }
        button.setOnClickListener(click)
        label.setOnClickListener(click)
        row.addView(button)
        return row
    }

    companion object {
        /** Whether the actions are shown when the container is made. */
        @JvmField
        val defaultState = false
    }
}
