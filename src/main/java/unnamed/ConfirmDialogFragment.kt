package unnamed

import androidx.fragment.app.DialogFragment

/** A dialog that asks the user to confirm; its cancel button cancels the dialog. */
open class ConfirmDialogFragment : DialogFragment()
