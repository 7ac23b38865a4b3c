package unnamed

/** How the contact picker of a composer takes input; [NONE]: picking only, no typed search. */
enum class InputMode {
    NONE
}
