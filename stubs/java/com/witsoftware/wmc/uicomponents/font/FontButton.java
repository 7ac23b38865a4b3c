// Stand-in for the maker's UI components library (not served by any registry): a button on AppCompatButton.
package com.witsoftware.wmc.uicomponents.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the button's background with {@code colors}, by state (pressed, disabled...). */
    public void setBackgroundColor(ColorStateList colors) {
        setSupportBackgroundTintList(colors);
    }
}
