package unnamed

/**
 * Told what the user does on the announcements shown at the top of a screen ([PermissionResult]s
 * of its announcement bar): the action of one was tapped, or one was chosen.
 */
interface ActionDialogListener {

    /** The action of the announcement [result] was tapped. */
    fun onRolloutActionClicked(result: PermissionResult)

    /** The announcement [result] was chosen. */
    fun onActionSelected(result: PermissionResult)
}
