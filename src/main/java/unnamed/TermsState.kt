package unnamed

import com.dortatra.wcl.UserInputInterface

/**
 * The terms kept by [ProvisioningUserInput.pendingTerms]: the same as [PendingTerms], under the
 * name the user input and the provisioning screen use.
 */
class TermsState(
    callback: UserInputInterface.TermsCallback,
    title: String?,
    message: String?,
    showAccept: Boolean,
    showReject: Boolean,
    flags: Int,
    extraData: Map<String, String>,
) : PendingTerms(callback, title, message, showAccept, showReject, flags, extraData)
