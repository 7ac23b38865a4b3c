package unnamed

/**
 * Gives the app's intent factory ([IntentCreator]), which builds the intents that open the app's
 * screens and the system's.
 */
object IntentFactoryProvider {

    /** The intent factory. */
    @JvmStatic
    fun getInstance(): IntentCreator = IntentCreator

    /** Same as [getInstance]. */
    @JvmStatic
    fun getIntentFactory(): IntentCreator = IntentCreator
}
