package com.ixvano.android.msg.chatbots.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The text of a chatbot's header, whose verified mark can be clicked. */
open class ChatbotFontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Told when the verified mark is clicked. */
    interface OnVerifiedClickListener {
        fun onClick()
    }
}
