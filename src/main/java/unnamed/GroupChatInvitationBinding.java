package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.R;

/**
 * Binding of the group chat invitation row of a chat's message list
 * ({@code chat_message_group_chat_invitation}): a primary and a secondary action button. The
 * layout has no bound variables.
 */
public class GroupChatInvitationBinding extends ViewDataBinding {
    @NonNull
    public final View primaryView;
    @NonNull
    public final View secondaryView;

    public GroupChatInvitationBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.primaryView = root.findViewById(R.id.gc_invitation_primary);
        this.secondaryView = root.findViewById(R.id.gc_invitation_secondary);
    }

    /** Inflates the row's layout into [parent] and binds it. */
    @NonNull
    public static GroupChatInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_message_group_chat_invitation, parent, attachToParent);
        return new GroupChatInvitationBinding(null, root);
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
