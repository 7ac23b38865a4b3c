/*
 * Holds the views of a chatbot card message, each looked up once by id in the constructor, and
 * pushes the card width onto the cards list. setCardWidth and invalidateAll set the dirty bit
 * under a lock and request a rebind. executeBindings then takes and clears the bits under the same
 * lock, and applies the width only if that bit was set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Binding of a chatbot general card message ({@code R.layout.chat_message_general_card}); its one
 * variable is the card width, applied to the cards list when the bindings run.
 */
public class ChatMessageGeneralCardBinding extends ViewDataBinding {

    @NonNull
    public final View messageContainer;
    @NonNull
    public final View reactionsView;
    @NonNull
    public final View replyView;
    @NonNull
    public final View deliveryStatus;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView senderName;
    @NonNull
    public final ListRecyclerView cardsList;
    @NonNull
    public final PageIndicatorView pageIndicator;

    private int cardWidth;
    /**
     * Bit 1 is the only flag and stands for cardWidth; it starts set so the first binding pass
     * applies the width.
     */
    private long dirtyFlags = 1L;

    protected ChatMessageGeneralCardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, so onFieldChange never has anything to
        // handle.
        super(bindingComponent, root, 0);
        this.messageContainer = root.findViewById(R.id.chatbot_card_message_container);
        this.reactionsView = root.findViewById(R.id.chatbot_card_reactions);
        this.replyView = root.findViewById(R.id.chatbot_card_reply);
        this.deliveryStatus = root.findViewById(R.id.chatbot_card_delivery_status);
        this.avatar = root.findViewById(R.id.chatbot_card_avatar);
        this.senderName = root.findViewById(R.id.chatbot_card_sender_name);
        this.cardsList = root.findViewById(R.id.chatbot_card_list);
        this.pageIndicator = root.findViewById(R.id.chatbot_card_page_indicator);
    }

    @NonNull
    public static ChatMessageGeneralCardBinding bind(@NonNull View root) {
        return new ChatMessageGeneralCardBinding(null, root);
    }

    public int getCardWidth() {
        return cardWidth;
    }

    /** Sets the width of the cards list (applied by the next {@link #executePendingBindings()}). */
    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
        // Locked because executeBindings reads and clears the flags under this same monitor.
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // A width of zero or less changes nothing: after setCardWidth(300) and then
        // setCardWidth(0), the list stays 300 wide.
        if ((flags & 1L) != 0 && cardWidth > 0) {
            ViewGroup.LayoutParams params = cardsList.getLayoutParams();
            if (params != null) {
                params.width = cardWidth;
                // Setting the params again makes the list lay itself out with the new width.
                cardsList.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, since bit 1 is the only flag.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No variable id is accepted; the width can only be set through setCardWidth.
        return false;
    }
}
