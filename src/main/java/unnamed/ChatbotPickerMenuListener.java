package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Click listener of the chatbot picker's toolbar; {@code kind} 0 is the navigation button, which closes the picker. */
public final class ChatbotPickerMenuListener implements View.OnClickListener {

    public final ChatbotListFragment fragment;
    public final int kind;

    public ChatbotPickerMenuListener(ChatbotListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
