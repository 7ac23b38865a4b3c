package unnamed;

/** Picks a background image for the new group chat of its fragment. */
public final class BackgroundImagePicker {
    public final NewGroupChatFragment fragment;

    public BackgroundImagePicker(NewGroupChatFragment fragment) {
        this.fragment = fragment;
    }
}
