package unnamed;

/** An item of the chat list, shown by its host screen, that shows chatbot results in its entries. */
public class GroupChatItem {
    /** The screen showing the item, or null while none does. */
    public ActivityContextHolder host;

    /** The entry shows the text {@code name}, tagged with the chat's key. */
    public void showChatResult(ChatEntry entry, String name, String key) {
        entry.view.setText(name);
        entry.view.setTag(key);
    }
}
