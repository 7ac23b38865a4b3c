// Stand-in for the maker's UI components library (not served by any registry): a material TextInputEditText with a length limit and a keyboard-dismiss listener.
package com.witsoftware.wmc.uicomponents.font;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;

public class FontTextInputEditText extends TextInputEditText {

    /** Told when the user closes the keyboard with the back key while this field has it. */
    public interface Listener {
        void onKeyboardDismissed();
    }

    private Listener listener;

    public FontTextInputEditText(Context context) {
        super(context);
    }

    public FontTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Limits the text to max characters and shows message (if any) whenever an edit is cut. */
    public void setLimitCharacters(int max, final String message) {
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null && !TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        }});
    }

    /** The text, never null, so callers can read it directly. */
    @NonNull
    @Override
    public Editable getText() {
        Editable text = super.getText();
        return text != null ? text : Editable.Factory.getInstance().newEditable("");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onKeyboardDismissed();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
