package unnamed

/**
 * The kind of a setting or settings list item. [isGroup] kinds hold other settings. The order is
 * part of the contract: code that reads values branches on the ordinal (2 a switch, 3 a choice
 * from a list, 4 a text, 5 a number to dial) and SettingsFactory builds the setting class by it
 * (7 an action entry, 8 a status check, 10 a custom layout, 11 a chat participant).
 */
enum class SettingType(val isGroup: Boolean) {
    /** A screen of settings of its own. */
    COLLECTION(true),

    /** Settings shown together under a title. */
    GROUP(true),

    /** An on/off switch. */
    BOOLEAN(false),

    /** One choice from a list of values. */
    LIST(false),

    /** A text value. */
    TEXT(false),

    /** A number to dial. */
    DIAL(false),

    /** A section title. */
    HEADER(false),

    /** An entry that runs an action. */
    BUTTON(false),

    /** An entry that checks a status with the network. */
    STATUS_CHECK(false),

    /** An entry drawn and handled by its own code. */
    CUSTOM(false),

    /** An entry whose view comes from its own layout. */
    CUSTOM_LAYOUT(false),

    /** A participant of a chat, in the chat details. */
    CUSTOM_PARTICIPANT(false)
}
