package unnamed

/** Hands out the app's shared services to the screens. */
object ServiceLocator {

    /** The factory of the intents that open the app's screens. */
    @JvmStatic
    fun getIntentFactory(): IntentCreator = IntentCreatorProvider.get()

    /** Same as [getIntentFactory]. */
    @JvmStatic
    fun getIntentCreator(): IntentCreator = IntentCreatorProvider.get()
}
