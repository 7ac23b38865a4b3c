package unnamed

/** Reports the results of citizen verifications to the chatbot's server. */
object CitizenVerificationAnalytics {

    /** The client the reports are sent with. */
    @JvmField
    val httpClient: Lazy<HttpClient> = lazy { HttpClient() }
}
