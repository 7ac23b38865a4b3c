package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search field of {@link YouTubeSearchFragment}; tells whether the soft keyboard is up for it.
 */
public class YouTubeSearchBar extends AppCompatEditText {

    public YouTubeSearchBar(@NonNull Context context) {
        super(context);
    }

    public YouTubeSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the field has the focus and the input method is typing into it. */
    public boolean isKeyboardOpen() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return hasFocus() && imm != null && imm.isActive(this);
    }
}
