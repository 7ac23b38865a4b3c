package unnamed

/**
 * What the user input side of provisioning ([ProvisioningUserInput]) tells its listeners through
 * [ProvisioningListener.onDialogFlag]: a request for the user that opens (phone number, primary
 * identity, one-time code, terms, permission), its cancellation, or a change of the open request.
 *
 * The order is part of the contract: ProvisioningActivity switches on the ordinals, 1
 * ([MSISDN_REQUEST]), 5 ([WRONG_OTP_REQUEST]), 6 ([OTP_REQUEST]) and 10
 * ([MAX_MSISDN_SKIP_REACH]).
 */
enum class DialogFlag {
    /** The open request changed without a new prompt (a SIM slot choice came or went). */
    GENERIC_USER_INPUT_UPDATE,

    /** The phone number is asked for; a refused number asks again. */
    MSISDN_REQUEST,

    /** The phone number request was withdrawn. */
    CANCEL_MSISDN_REQUEST,

    /** The primary identity (phone number and service provider) is asked for. */
    PRIMARY_ID_REQUEST,

    /** The primary identity request was withdrawn. */
    CANCEL_PRIMARY_ID_REQUEST,

    /** The one-time code entered was wrong and is asked for again. */
    WRONG_OTP_REQUEST,

    /** The one-time code sent by SMS is asked for. */
    OTP_REQUEST,

    /** The one-time code request was withdrawn or answered. */
    CANCEL_OTP_REQUEST,

    /** Terms and conditions wait for the user's answer. */
    SHOW_TERMS,

    /** The terms were answered or withdrawn. */
    CANCEL_SHOW_TERMS,

    /** The user skipped the phone number as often as allowed; it is not asked for again. */
    MAX_MSISDN_SKIP_REACH,

    /** A permission is asked for. */
    PROVISIONING_REQUEST_PERMISSION,

    /** The user answered the dialog that asks to turn Wi-Fi off for the service authentication. */
    DISABLE_WIFI_DIALOG_SHOWN,
}
