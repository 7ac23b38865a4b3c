package unnamed

/** Builds an item of a dialog's menu ([DialogMenuItem]): the same as [ChoiceBuilder]. */
typealias MenuItemBuilder = ChoiceBuilder
