package unnamed

/** [ChipListener] under the name the share composer uses: hands recipients to the composer. */
typealias RecipientsListener = ChipListener
