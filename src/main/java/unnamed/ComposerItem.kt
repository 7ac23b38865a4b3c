package unnamed

/** [ChatComposerAction] under the name the group chat composer uses: an item of the composer's screen. */
typealias ComposerItem = ChatComposerAction
