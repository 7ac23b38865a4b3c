package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;

/**
 * The binding of a chat message row ({@code chat_message_item}), written by hand in the form the
 * data binding compiler gives it: it finds the row's views and keeps the bound item and selection.
 */
public class ChatMessageItemBindingImpl extends ChatMessageItemBinding {

    public ChatMessageItemBindingImpl(@NonNull View root) {
        super(null, root, root.findViewById(R.id.chat_message_balloon), root.findViewById(R.id.chat_message_container),
                root.findViewById(R.id.chat_message_text), root.findViewById(R.id.chat_message_overlay),
                root.findViewById(R.id.chat_message_list), root.findViewById(R.id.chat_message_status));
    }

    @Override
    public void setItem(@Nullable MessageItem item) {
        mItem = item;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        getRoot().setActivated(selected);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
