package unnamed;

/**
 * Receives the group conversation of a started broadcast from {@link CallGroupManager} and hands
 * it to the {@link BroadcastListener}.
 */
public final class GroupChatCallback implements ValueConsumer {

    public final BroadcastListener listener;

    public GroupChatCallback(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGroupChatInfoLoaded(CallGroup group) {
        listener.onBroadcastStarted(group);
    }
}
