package unnamed;

/**
 * A message to display: who sent it, its content and its type.
 */
public abstract class BaseDisplayMessage {
    private final String sender;
    private final String content;
    private final String type;

    protected BaseDisplayMessage(String sender, String content, String type) {
        this.sender = sender;
        this.content = content;
        this.type = type;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
