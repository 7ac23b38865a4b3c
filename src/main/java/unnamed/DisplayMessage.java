/*
 * A display message built only by passing sender, content and type to the base class.
 */
package unnamed;

public final class DisplayMessage extends BaseDisplayMessage {
    public DisplayMessage(String sender, String content, String type) {
        super(sender, content, type);
    }
}
