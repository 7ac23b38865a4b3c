package unnamed

/** An e-mail address found in a message ([text]). */
class EmailLinkObject @JvmOverloads constructor(text: String, start: Int = 0) :
    LinkObject(TYPE_EMAIL, text, start)
