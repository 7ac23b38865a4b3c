/*
 * Answers one chat-list page request when run. It does nothing if the loader has no data source.
 * While the loader is not yet loaded, it queues the offset, limit and callback as a pending
 * request. Otherwise it passes the requested slice to the callback at once.
 */
package unnamed;

public final class ChatListLoadTask implements Runnable {

    public final ChatListLoader loader;
    public final int offset;
    public final int limit;
    public final ChatListCallback callback;

    public ChatListLoadTask(
            ChatListLoader loader,
            int offset,
            int limit,
            ChatListCallback callback
    ) {
        this.loader = loader;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (loader.dataSource == null) {
            return;
        }

        if (!loader.loaded) {
            loader.pendingRequests.add(new PendingChatListRequest(this.offset, this.limit, this.callback));
        } else {
            this.callback.onChatListLoaded(loader.getChatList(this.offset, this.limit));
        }
    }
}
