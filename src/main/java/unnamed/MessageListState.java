package unnamed;

/** Where a message row is bound in its chat's list. */
public final class MessageListState {
    public final int position;

    public MessageListState(int position) {
        this.position = position;
    }
}
