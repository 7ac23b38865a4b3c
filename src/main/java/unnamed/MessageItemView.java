package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View of one message row: a vertical layout holding the message's body text ({@link #bodyText}),
 * whose margins the row's labels adjust.
 */
public class MessageItemView extends LinearLayout {

    /** The text of the message's body. */
    public TextView bodyText;

    public MessageItemView(Context context) {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bodyText = new TextView(context);
        addView(bodyText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
