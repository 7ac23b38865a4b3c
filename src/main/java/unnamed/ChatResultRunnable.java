package unnamed;

/** Shows a chatbot result in a chat entry, on the UI thread. */
public final class ChatResultRunnable implements Runnable {
    private final GroupChatItem item;
    private final ChatEntry entry;
    private final String name;
    private final String key;

    public ChatResultRunnable(GroupChatItem item, ChatEntry entry, String name, String key) {
        this.item = item;
        this.entry = entry;
        this.name = name;
        this.key = key;
    }

    @Override
    public void run() {
        item.showChatResult(entry, name, key);
    }
}
