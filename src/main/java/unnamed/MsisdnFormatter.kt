package unnamed

/** Phone numbers in international form. */
object MsisdnFormatter {

    /**
     * [msisdn] preceded by the digits of [internationalPrefix], unless it starts with them
     * already; for example "351" and "912345678" give "351912345678".
     */
    @JvmStatic
    fun msisdnWithInternationalPrefix(internationalPrefix: String, msisdn: String): String {
        val prefix = AccountUtils.stripFormatting(internationalPrefix)
        val number = AccountUtils.stripFormatting(msisdn)
        return if (prefix.isEmpty() || number.startsWith(prefix)) number else prefix + number
    }
}
