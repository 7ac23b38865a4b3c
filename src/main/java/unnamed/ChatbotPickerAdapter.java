package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the chatbot picker: action entries ({@link MenuEntry}, view type
 * {@link #TYPE_MENU_ENTRY}) and chatbots ({@link Chatbot}, view type {@link #TYPE_CHATBOT}). A
 * tap on a row goes to the screen ({@link ChatbotListFragment#onItemClicked}).
 */
public class ChatbotPickerAdapter extends RecyclerView.Adapter<ChatbotPickerAdapter.Holder> {

    public static final int TYPE_CHATBOT = 1;
    public static final int TYPE_MENU_ENTRY = 8;

    public final ChatbotListFragment fragment;
    /** Whether rows stay checked when tapped (several chatbots picked) instead of opening at once. */
    public final boolean multiSelect;
    /** Whether a chatbot's label is shown under its name. */
    public final boolean showLabel;

    public final List<Object> items = new ArrayList<>();

    public ChatbotPickerAdapter(@NonNull ChatbotListFragment fragment, boolean multiSelect, boolean showLabel) {
        this.fragment = fragment;
        this.multiSelect = multiSelect;
        this.showLabel = showLabel;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_chatbot_picker_icon);
            title = view.findViewById(R.id.tv_chatbot_picker_title);
            subtitle = view.findViewById(R.id.tv_chatbot_picker_subtitle);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= items.size()) {
            return RecyclerView.INVALID_TYPE;
        }
        return items.get(position) instanceof MenuEntry ? TYPE_MENU_ENTRY : TYPE_CHATBOT;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_picker_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Object item = items.get(position);
        if (item instanceof MenuEntry) {
            MenuEntry entry = (MenuEntry) item;
            holder.icon.setImageResource(entry.iconRes);
            holder.title.setText(entry.title);
            holder.subtitle.setVisibility(View.GONE);
        } else if (item instanceof Chatbot) {
            Chatbot chatbot = (Chatbot) item;
            holder.icon.setImageResource(R.drawable.chatbot_picker_avatar);
            holder.title.setText(chatbot.getDisplayName());
            String label = chatbot.getLabel();
            boolean hasLabel = showLabel && label != null && !label.isEmpty();
            holder.subtitle.setText(hasLabel ? label : "");
            holder.subtitle.setVisibility(hasLabel ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onItemClicked(item);
            }
        });
    }

    /** Moves {@code item}, when listed, to {@code position}. */
    public void moveItem(@NonNull Object item, int position) {
        int from = items.indexOf(item);
        if (from < 0 || from == position) {
            return;
        }
        Object moved = items.remove(from);
        int to = Math.max(0, Math.min(position, items.size()));
        items.add(to, moved);
        notifyItemMoved(from, to);
    }

    /** The row at {@code position} was added to {@link #items}. */
    public void notifyInserted(int position) {
        notifyItemInserted(position);
    }

    /** Removes {@code item}, when listed. */
    public void removeItem(@NonNull Object item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Puts the chatbots of a page after the rows listed; the first page replaces the chatbots listed. */
    public void addChatbots(@NonNull List<Chatbot> chatbots, boolean replace) {
        if (replace) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof Chatbot) {
                    items.remove(i);
                }
            }
        }
        items.addAll(chatbots);
        notifyDataSetChanged();
    }

    /** How many chatbots are listed. */
    public int getChatbotCount() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof Chatbot) {
                count++;
            }
        }
        return count;
    }
}
