/*
 * A chat list feature variant whose isEnabled always returns false.
 */
package unnamed;

public class ChatListFeatureDisabled extends ChatListFeature {

    public ChatListFeatureDisabled() {
        super();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

}
