package unnamed;

import android.widget.TextView;

/** The entry of a chat in a list: the view that shows its text. */
public class ChatEntry {
    public final TextView view;

    public ChatEntry(TextView view) {
        this.view = view;
    }
}
