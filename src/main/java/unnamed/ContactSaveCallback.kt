package unnamed

/** Gets the outcome of saving a contact in a contact manager that edits contacts. */
interface ContactSaveCallback
