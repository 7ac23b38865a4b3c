package unnamed

/**
 * How reporting a citizen verification result to the server went ([CitizenReportCallback]), as the
 * [value] its listener hears: the reporting ticket with [CitizenVerificationResponse.RESULT_OK], or
 * with [ReportErrorAction.RESULT_REPORT_FAILED].
 */
enum class CitizenVerificationResults(@JvmField val value: CitizenVerificationResponse) {
    success(CitizenVerificationResponse(CitizenVerificationResponse.RESULT_OK, ReportSuccessAction.REPORTING_TICKET, null)),
    failure(CitizenVerificationResponse(ReportErrorAction.RESULT_REPORT_FAILED, ReportSuccessAction.REPORTING_TICKET, null))
}
