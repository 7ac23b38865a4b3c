package unnamed

/** Access to the app's chat resolver ([ChatUriResolver]) for callers that reach it as an instance. */
object ChatUriResolverHolder {
    @JvmStatic
    fun get(): Any = ChatUriResolver
}
