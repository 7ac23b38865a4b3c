package unnamed

/** Opens the location screen of the group shown by [fragment] ("show us on map"). */
class ShowOnMapAction(@JvmField val fragment: GroupChatDetailsFragment) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        val intent = IntentCreator.createLocationIntent(context, fragment.conversationId)
        if (!ActivityUtils.startActivitySafely(context, intent)) {
            Logger3.error("ShowOnMapAction", "run", "No application to handle intent. $intent")
        }
    }
}
