package unnamed

/** The builder of a dialog's progress text part under the name some screens use: [DialogTextBuilder]. */
typealias TextDialogBuilder = DialogTextBuilder
