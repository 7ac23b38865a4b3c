package unnamed

/** Hands out the app's [IntentCreator] to the screens that reach it through this wrapper. */
object AnalyticsWrapper {
    @JvmStatic
    fun getIntentCreator(): IntentCreator = IntentCreator
}
