package unnamed

/** Told when an import of contacts into the address book (a replace of the remote contacts) starts or ends. */
interface ContactImportListener {
    fun onChanged()
}
