// Stand-in for the maker's UI components library (not served by any registry): an edit text on AppCompatEditText with length-limit callbacks.
package com.witsoftware.wmc.uicomponents.font;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public class FontEditText extends AppCompatEditText {

    /** Told when an edit was cut because it would pass the limit set with setLimitCharacters. */
    public interface LimitListener {
        void onMaxLengthExceeded();
    }

    /** Told when the text reaches the length set with setMaxLength. */
    public interface MaxLengthCallback {
        void onMaxLengthReached();
    }

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text, never null, so callers can read it directly. */
    @NonNull
    @Override
    public Editable getText() {
        Editable text = super.getText();
        return text != null ? text : Editable.Factory.getInstance().newEditable("");
    }

    /** Limits the text to max characters; the listener hears of every edit that had to be cut. */
    public void setLimitCharacters(final int max, final LimitListener listener) {
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null && listener != null) {
                    listener.onMaxLengthExceeded();
                }
                return result;
            }
        }});
    }

    /** Limits the text to max characters; the callback hears when an edit makes the text that long. */
    public void setMaxLength(final int max, final MaxLengthCallback callback) {
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                int kept = result != null ? result.length() : end - start;
                if (callback != null && end > start && dest.length() - (dend - dstart) + kept >= max) {
                    callback.onMaxLengthReached();
                }
                return result;
            }
        }});
    }
}
