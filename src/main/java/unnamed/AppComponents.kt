package unnamed

/** Hands out the app's shared components; the several names of each lead to the same one. */
object AppComponents {

    /** The factory of the intents that open the app's screens. */
    @JvmStatic
    fun getIntentCreator(): IntentCreator = IntentCreatorProvider.get()

    /** Same as [getIntentCreator]. */
    @JvmStatic
    fun intentCreator(): IntentCreator = getIntentCreator()

    /** Same as [getIntentCreator]. */
    @JvmStatic
    fun intents(): IntentCreator = getIntentCreator()

    /** Same as [getIntentCreator]: it also makes the e-mail intents. */
    @JvmStatic
    fun emailIntentFactory(): IntentCreator = getIntentCreator()
}
