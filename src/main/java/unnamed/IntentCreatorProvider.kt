package unnamed

/** Hands out the app's [IntentCreator]. */
object IntentCreatorProvider {
    @JvmStatic
    fun get(): IntentCreator = IntentCreator
}
