package unnamed

/**
 * [Presentation] under the name the group chat composer gives it: how the composer's contact
 * picker presents itself ([Presentation.GROUP_CHAT] for the members of a new group).
 */
typealias ComposerType = Presentation
