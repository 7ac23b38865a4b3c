package unnamed;

/** An item of the chat list, shown by its host screen, that shows chatbot results in its entries. */
public class GroupChatItem {
    /** The kinds of group conversation, as {@link CallGroup#type} tells them. */
    public static final com.dortatra.wcl.GroupChatInfo.GroupChatType GC_TYPE_RCS = com.dortatra.wcl.GroupChatInfo.GroupChatType.GC_TYPE_RCS;
    public static final com.dortatra.wcl.GroupChatInfo.GroupChatType GC_TYPE_GROUPMMS = com.dortatra.wcl.GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS;
    public static final com.dortatra.wcl.GroupChatInfo.GroupChatType GC_TYPE_BROADCAST = com.dortatra.wcl.GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST;

    /** The screen showing the item, or null while none does. */
    public ActivityContextHolder host;

    /** The entry shows the text {@code name}, tagged with the chat's key. */
    public void showChatResult(ChatEntry entry, String name, String key) {
        entry.view.setText(name);
        entry.view.setTag(key);
    }
}
