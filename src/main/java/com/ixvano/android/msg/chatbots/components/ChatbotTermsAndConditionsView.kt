package com.ixvano.android.msg.chatbots.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.ChatTheme

/** The terms and conditions a user accepts before subscribing to a chatbot: a checkbox and its text. */
class ChatbotTermsAndConditionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The checkbox the user ticks to accept. */
    @JvmField
    val checkboxView: CheckBox = CheckBox(context)

    private val textView: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(checkboxView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun getTextView(): TextView = textView

    fun getCheckbox(): CheckBox = checkboxView

    /** Colours the checkbox with [theme]. */
    fun applyChatTheme(theme: ChatTheme) {
        theme.customColorStateList?.let { checkboxView.buttonTintList = it }
    }
}
