package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/**
 * Binding adapters that generated bindings call to apply bound values to views.
 */
public final class ViewBindingAdapters {

    private ViewBindingAdapters() {
    }

    /**
     * Applies a text appearance (skipped when styleId is 0) and then the typeface style flags to
     * the text view.
     */
    public static void applyStyle(TextView textView, int styleId, int styleFlags) {
        if (textView == null) {
            return;
        }
        if (styleId != 0) {
            TextViewCompat.setTextAppearance(textView, styleId);
        }
        Typeface typeface = textView.getTypeface();
        textView.setTypeface(typeface, styleFlags);
    }
}
