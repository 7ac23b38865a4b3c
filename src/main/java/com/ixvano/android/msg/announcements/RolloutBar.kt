package com.ixvano.android.msg.announcements

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.UiThread
import androidx.core.content.ContextCompat

import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import com.witsoftware.wmc.uicomponents.font.FontTextView

import unnamed.AnnouncementEvent
import unnamed.AttributeResolver
import unnamed.ClickActionListener4
import unnamed.Logger2
import unnamed.RolloutBarRunnable
import unnamed.RolloutHost

/**
 * Custom view that shows a message bar above an anchored view.
 *
 * RolloutBar has 2 layout attributes:
 *  - a flag that indicates whether the view moves the anchored view with padding or
 * with margins. Default value is false (margins)
 *  - the id of the view that needs to be moved. If not set the anchored view won't
 * be updated
 *
 * To use it the RolloutBar must be added to the wanted layout with an ID. Also the anchored
 * view must have an ID. A message is shown by calling show() with the message parameters.
 * If needed the view can be forced to refresh. After showing the message to the user it
 * should be hidden by calling hide() method
 */
class RolloutBar : FrameLayout, RolloutHost {

    var params: AnnouncementEvent? = null
    var textView: FontTextView? = null
    var anchorViewId = -1
    var anchorView: View? = null

    /**
     * True if the view uses padding to move the anchored view, false if it uses margins.
     */
    var usePadding = false

    // True if the view is being shown
    private var shown = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Displays the view with the chosen message
     *
     * @param params Announcement parameters
     */
    @UiThread
    override fun show(params: AnnouncementEvent) {
        Logger2.info(TAG, "show", "params=$params")
        // The same event shown twice is ignored, which avoids a redundant redraw and re-offset.
        if (params == this.params) {
            return
        }
        this.params = params
        updateViews()
        // Without a resolved anchor the bar stays hidden even though the texts were updated.
        if (!shown && anchorView != null) {
            visibility = VISIBLE
            shown = true
            // The height is only known after layout, so the anchor offset is applied on a later
            // frame.
            post { applyTopOffset(height, anchorView!!) }
        }
    }

    /**
     * Updates the views with current message parameters set
     */
    override fun refresh() {
        updateViews()
    }

    /**
     * Hides the view
     */
    @UiThread
    override fun hide() {
        Logger2.info(TAG, "hide", "params=$params")
        // Hiding needs a shown bar with content and an anchor; it clears the params so the next
        // show of the same event is not ignored.
        if (shown && params != null && anchorView != null) {
            visibility = GONE
            shown = false
            params = null
            applyTopOffset(0, anchorView!!)
        }
    }

    /**
     * Sets the callback for interaction on the view, when it was touched
     *
     * @param listener Callback invoked when the view is clicked
     */
    override fun setInteractionCallback(listener: () -> Unit) {
        this.setOnClickListener(ClickActionListener4(listener, 2))
    }

    /**
     * Only the flag changes; visibility and anchor offset are left as they are.
     */
    fun setVisible(visible: Boolean) {
        shown = visible
    }

    fun init(context: Context, attributeSet: AttributeSet?) {
        // The layout editor gets an empty bar with no styled attributes read and no child
        // inflated.
        if (isInEditMode) {
            return
        }

        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.RolloutBar)
        // Index 0 is the padding-or-margin flag and index 1 the anchor id, both read from the
        // RolloutBar styleable.
        usePadding = ta.getBoolean(0, usePadding)
        anchorViewId = ta.getResourceId(1, -1)
        ta.recycle()

        // Inflated without attaching so it can be added explicitly as the single child.
        textView = LayoutInflater.from(context).inflate(R.layout.rollout, this, false) as FontTextView
        addView(textView)
        visibility = GONE
    }

    fun updateViews() {
        if (anchorView == null && anchorViewId != -1) {
            // The anchor is looked up lazily from the root, since at init it may not be in the
            // hierarchy yet.
            anchorView = rootView.findViewById(anchorViewId)
        }
        val safeParams = params ?: return
        setBackgroundColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeResolver.resolveColorAttr(safeParams.backgroundColorAttr)))
        if (textView != null) {
            textView!!.setTextColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeResolver.resolveColorAttr(safeParams.textColorAttr)))
            textView!!.text = safeParams.text
            textView!!.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.margin_small)
            textView!!.setCompoundDrawablesWithIntrinsicBounds(safeParams.iconRes, 0, 0, 0)
        }
    }

    /**
     * Applies the top offset to a view. This method can add top padding or top margin
     *
     * @param top  Top offset to be applied
     * @param view View on which to set the offset
     */
    fun applyTopOffset(top: Int, view: View) {
        if (usePadding) {
            view.setPadding(view.paddingLeft, top,
                    view.paddingRight, view.paddingBottom)
        } else {
            // The cast fails if the anchor's parent does not give it margin layout params.
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin)
            view.layoutParams = lp
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (anchorView == null && anchorViewId != -1) {
            anchorView = rootView.findViewById(anchorViewId)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the offset follows the new height once the current layout pass is done.
        post(RolloutBarRunnable(this, h))
    }

    companion object {

        private const val TAG = "RolloutBar"

        /** The state of a bar that shows no announcement. */
        const val defaultValue = 0
    }

}
