package unnamed

/**
 * A screen that shows dialogs ([WmcDialogHost]) and names them: the ids of its dialogs start with
 * [getDialogIdPrefix], so two screens showing the same dialog do not collide.
 */
interface DialogHost : WmcDialogHost {

    /** The prefix of this screen's dialog ids. */
    fun getDialogIdPrefix(): String = javaClass.name + "."
}
