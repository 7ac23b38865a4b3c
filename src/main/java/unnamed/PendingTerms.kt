package unnamed

import com.dortatra.wcl.UserInputInterface

/**
 * Terms and conditions that COMLib asked the user to answer (see
 * [ProvisioningUserInput.showTerms]), kept until they are answered through [callback]. The texts
 * and the two button switches have the names the terms screens use: [subTitle] is the title
 * COMLib gave, shown under the screen's own title; [showAccept] and [showPositive] say whether the
 * accept button is offered, [showReject] and [showNegative] the reject button.
 */
open class PendingTerms(
    /** Answers COMLib's request: true when the terms are accepted. */
    @JvmField val callback: UserInputInterface.TermsCallback,
    /** The title COMLib gave, or null. */
    @JvmField val title: String?,
    message: String?,
    /** Whether the accept button is offered. */
    @JvmField val showAccept: Boolean,
    /** Whether the reject button is offered. */
    @JvmField val showReject: Boolean,
    /** The flags COMLib gave with the terms (their version). */
    @JvmField val flags: Int,
    /** Extra data COMLib gave with the terms, such as "/application/serviceproviderext/mvno". */
    @JvmField val extraData: Map<String, String>,
) {

    /** The terms text; empty when COMLib gave none. */
    @JvmField
    val message: String = message ?: ""

    /** The title COMLib gave, empty when none. */
    val subTitle: String
        get() = title ?: ""

    /** Same as [showAccept]. */
    val showPositive: Boolean
        get() = showAccept

    /** Same as [showReject]. */
    val showNegative: Boolean
        get() = showReject

    override fun toString(): String =
        "PendingTerms(title=$title, showAccept=$showAccept, showReject=$showReject, flags=$flags, extraData=$extraData)"
}
