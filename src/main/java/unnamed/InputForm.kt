package unnamed

import com.dortatra.wcl.URI

/**
 * A chat screen's input form: the text the user is writing, its subject and the attachments
 * picked for it, and the technology it sends with. Its fragment is a [BaseChatInputFormFragment].
 */
abstract class InputForm : WmcBaseFragment() {

    /** The files attached to the message being written (their paths or URIs), in the order picked. */
    @JvmField
    val attachments: ArrayList<Any> = ArrayList()

    /** The subject of the message being written; null when the form has none. */
    open fun getSubject(): CharSequence? = null

    /** Whether the form shows its quick share button. */
    open fun isQuickShareAvailable(): Boolean = false

    /**
     * Sets the form up to send with the technology [tech], the input kind [inputTech]
     * ([InputTech.TYPE_MMS]...), to [peers] (through the service center [serviceCenter], if any).
     */
    abstract fun updateTech(tech: TechPreference, inputTech: InputTech, peers: List<URI?>, serviceCenter: CallGroup?)

    /** The text written in the form, or null when the form has no text field. */
    abstract fun getText(): CharSequence?

    /** Replaces the written text with [text]; [moveCursorToEnd] puts the cursor after it. */
    abstract fun setText(text: CharSequence?, moveCursorToEnd: Boolean)
}
