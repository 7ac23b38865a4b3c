/*
 * Forwards an ongoing call group to the host chat fragment by posting a DeferredAction2 of kind 2
 * through the fragment's postDeferred, instead of handling it inside accept.
 */
package unnamed;

public final class ConversationCallbackAdapter implements ValueConsumer {
	public final BroadcastChatFragment host;

	public ConversationCallbackAdapter(BroadcastChatFragment host) {
		this.host = host;
	}

	@Override
	public final void accept(CallGroup ongoingCall) {
		WmcBaseFragment fragment = this.host;
		fragment.getClass();
		fragment.postDeferred(new DeferredAction2(2, fragment, ongoingCall));
	}
}
