package unnamed

/**
 * Application rating settings read from the configuration tree.
 */
object AppRatingSettings {
    /* Email recipients to where user feedback is sent */
    @JvmStatic
    fun getFeedbackRecipients(): String {
        var emailRecipients =
            ConfigManager.instance.getString("/application/serviceproviderext/apprating/sendfeedback/emailrecipients", "")
        // The configured list uses '|' as its separator; this turns it into a comma-separated
        // list, e.g. "a|b" becomes "a,b". The value is empty when nothing is configured.
        emailRecipients = emailRecipients.replace("|", ",")
        return emailRecipients
    }
}
