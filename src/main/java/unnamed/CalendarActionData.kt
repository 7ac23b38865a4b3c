package unnamed

import java.io.Serializable

/**
 * A chatbot's suggested "create a calendar event" action: the event's start and end dates (as
 * sent by the chatbot), title and description, and the web address to open instead when no
 * calendar app can take the event.
 */
class CalendarActionData(
    private val startDate: String?,
    private val endDate: String?,
    private val title: String?,
    private val description: String?,
    private val fallbackUrl: String?,
) : Serializable {

    fun startDate(): String? = startDate

    fun endDate(): String? = endDate

    fun title(): String? = title

    fun description(): String? = description

    fun fallbackUrl(): String? = fallbackUrl

    override fun toString(): String =
        "CalendarActionData{startDate=$startDate, endDate=$endDate, title=$title, fallbackUrl=$fallbackUrl}"

    private companion object {
        private const val serialVersionUID = 1L
    }
}
