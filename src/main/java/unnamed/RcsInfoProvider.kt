package unnamed

/** Gives a contact list the RCS information of its contacts. */
interface RcsInfoProvider
