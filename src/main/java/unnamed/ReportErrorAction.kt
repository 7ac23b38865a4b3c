package unnamed

/** The result of [operation] could not be reported to the server: its listener hears the failure. */
class ReportErrorAction(@JvmField val operation: CitizenVerificationOperation) {

    fun run(error: String?) {
        CitizenVerificationManager.deliverInvoke(
            operation, CitizenVerificationResponse(RESULT_REPORT_FAILED, ReportSuccessAction.REPORTING_TICKET, error)
        )
    }

    companion object {
        const val RESULT_REPORT_FAILED = "HTTP_ERROR"
    }
}
