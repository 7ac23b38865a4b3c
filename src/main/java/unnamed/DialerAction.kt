package unnamed

/**
 * The actions of the dialer's buttons, as strings: "CHAT", "VIDEO_CALL", "VOICE_CALL", "MORE"
 * (a menu of the others) and "NONE". [DialerActions.getAll] lists those the dialer offers.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class DialerAction
