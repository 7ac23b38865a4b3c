/*
 * A Material Chip for chatbot suggestions with no behaviour of its own: each of its three
 * constructors passes its arguments straight to the matching Chip constructor, so it is built from
 * code or XML like a plain Chip.
 */
package com.ixvano.android.msg.chatbots.components;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

/**
 * A chip that shows one chatbot suggestion.
 */
public class ChatbotChipView extends Chip {

    public ChatbotChipView(Context context) {
        super(context);
    }

    public ChatbotChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatbotChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
