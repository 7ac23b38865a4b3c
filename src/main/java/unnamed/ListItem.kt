package unnamed

/**
 * An item shown in an [ItemListAdapter].
 */
interface ListItem
