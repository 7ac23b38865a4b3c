package unnamed

/** Hands out the app's components by what they do. */
object ComponentProvider {

    /** The intents of the profile screens. */
    @JvmStatic
    fun getProfileIntents(): ProfileIntents = ProfileIntents
}
