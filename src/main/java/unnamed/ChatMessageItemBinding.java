/*
 * Holds the views of a chat message item layout as fields set once in the constructor. It also
 * holds a message item and a selected flag, both marked bindable. Concrete subclasses implement
 * the setters that change those two values.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.chats.ui.messages.ChatMessageBalloonView;
import com.ixvano.android.msg.components.OverlayImageView;
import com.witsoftware.wmc.uicomponents.font.FontTextView;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

public abstract class ChatMessageItemBinding extends ViewDataBinding
{
    @NonNull
    public final ChatMessageBalloonView balloon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FontTextView textView;

    @NonNull
    public final OverlayImageView overlay;

    @NonNull
    public final ListRecyclerView list;

    @NonNull
    public final FontTextView statusText;

    @Bindable
    public MessageItem mItem;

    @Bindable
    public boolean mSelected;

    public ChatMessageItemBinding(Object _bindingComponent, View _root, ChatMessageBalloonView balloon, ConstraintLayout container, FontTextView textView, OverlayImageView overlay, ListRecyclerView list, FontTextView statusText)
    {
        // Passes zero to the ViewDataBinding base as the number of local observed fields.
        super(_bindingComponent, _root, 0);
        this.balloon = balloon;
        this.container = container;
        this.textView = textView;
        this.overlay = overlay;
        this.list = list;
        this.statusText = statusText;
    }

    /**
     * The item may be null, as the annotation allows.
     */
    public abstract void setItem(@Nullable MessageItem item);

    public abstract void setSelected(boolean selected);
}
