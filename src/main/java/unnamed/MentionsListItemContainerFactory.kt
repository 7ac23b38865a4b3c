@file:JvmName("MentionsListItemContainerFactory")

package unnamed

/**
 * Makes a [MentionsListItemContainer] the way its constructor with defaults does: each bit set in
 * [defaults] leaves the matching argument at its default (bit 0 [description], -1; bit 1
 * [singleItem], null; bit 2 [itemsList], null).
 */
fun MentionsListItemContainer(
    description: Int,
    singleItem: MentionItem?,
    itemsList: List<MentionItem>?,
    type: Int,
    defaults: Int
): MentionsListItemContainer = MentionsListItemContainer(
    if (defaults and 1 != 0) -1 else description,
    if (defaults and 2 != 0) null else singleItem,
    if (defaults and 4 != 0) null else itemsList,
    type
)
