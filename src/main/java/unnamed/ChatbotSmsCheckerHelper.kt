package unnamed

import java.util.Collections

/**
 * Remembers which SMS senders were already checked for being chatbots (and which are), so each
 * sender is looked up once; [reset] forgets them all.
 */
class ChatbotSmsCheckerHelper {
    private val checked: MutableMap<String, String?> = Collections.synchronizedMap(HashMap())

    /** Whether [number] was checked already. */
    fun isChecked(number: String): Boolean = checked.containsKey(number)

    /** Records that [number] was checked; [serviceId] is its chatbot, or null for none. */
    fun setChecked(number: String, serviceId: String?) {
        checked[number] = serviceId
    }

    /** The chatbot found for [number], or null. */
    fun getServiceId(number: String): String? = checked[number]

    fun reset() {
        checked.clear()
    }
}
