package unnamed

/** [ChipListener] under the name the group chat composer uses: hands recipients to the composer. */
typealias RecipientListener = ChipListener
