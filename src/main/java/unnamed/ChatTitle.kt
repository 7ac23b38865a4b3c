package unnamed

/** The title of a chat screen: the name of its peer ([DisplayNameFormatter]). */
object ChatTitle {
    /** Whose name makes the title: the chat's peer ([uri]) or its [contact]. */
    class CustomLayoutBuilder : DisplayNameFormatter.Params()
}
