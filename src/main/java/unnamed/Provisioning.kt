package unnamed

/** The provisioning state of the account, under the name some callers use; the same as [AccountUtils]. */
typealias Provisioning = AccountUtils
