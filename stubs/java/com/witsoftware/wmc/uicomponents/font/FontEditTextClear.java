// Stand-in for the maker's UI components library (not served by any registry): an edit text with a clear button at its end.
package com.witsoftware.wmc.uicomponents.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

public class FontEditTextClear extends FontEditText {

    private Drawable clearIcon;

    public FontEditTextClear(Context context) {
        super(context);
        init();
    }

    public FontEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontEditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = TextUtils.isEmpty(getText()) ? null : clearIcon;
        if (drawables[2] != end) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int width = end.getBounds().width() + getPaddingEnd();
            boolean onIcon = rtl ? event.getX() <= width : event.getX() >= getWidth() - width;
            if (onIcon) {
                setText(null);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
