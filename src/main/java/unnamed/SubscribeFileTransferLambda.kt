/*
 * Each invocation subscribes AdjustManager to the conversation API's file-transfer state change
 * events.
 */
package unnamed

class SubscribeFileTransferLambda : () -> Unit {
    val listener = AdjustManager

    override fun invoke() {
        FeatureToggleAction.getConversationApi().subscribeFileTransferStateChangedEvent(listener)
    }
}
