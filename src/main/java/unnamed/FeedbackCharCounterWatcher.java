/*
 * Text watcher for a feedback field that stores the current text length on the report fragment and
 * shows it in the counter view against a maximum of 500.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvano.android.msg.R;

public final class FeedbackCharCounterWatcher implements TextWatcher {
    public final ReportContactFragment fragment;

    public FeedbackCharCounterWatcher(ReportContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ReportContactFragment reportContactFragment = this.fragment;
        // Counts the whole current text, not the changed span described by the other arguments.
        int length = charSequence.length();
        reportContactFragment.messageLength = length;
        // The formatted string receives the length and 500 as its two arguments.
        reportContactFragment.charCounterView.setText(reportContactFragment.getString(R.string.send_feedback_char_counter, Integer.valueOf(length), Integer.valueOf(500)));
    }

    /**
     * Only onTextChanged does work; the other callbacks are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
