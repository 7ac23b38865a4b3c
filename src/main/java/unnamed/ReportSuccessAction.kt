package unnamed

/** The result of [operation] was reported to the server: its listener hears it (a success). */
class ReportSuccessAction(@JvmField val operation: CitizenVerificationOperation) : Runnable {

    override fun run() {
        CitizenVerificationManager.deliverInvoke(
            operation, CitizenVerificationResponse(CitizenVerificationResponse.RESULT_OK, REPORTING_TICKET, null)
        )
    }

    companion object {
        const val REPORTING_TICKET = "com.witsoftware.wmc.citizenverification.HTTP_GET_REPORTING_TICKET"
    }
}
