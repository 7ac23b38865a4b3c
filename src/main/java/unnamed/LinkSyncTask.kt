package unnamed

/**
 * A sync of the links of the contacts [contactIds] (the network contacts linked to address book
 * contacts); [isForced] resolves the links again even when they are known.
 */
class LinkSyncTask(@JvmField val contactIds: Collection<Long>, @JvmField val isForced: Boolean)
