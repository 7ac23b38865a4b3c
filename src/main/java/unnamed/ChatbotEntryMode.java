package unnamed;

/** What the chatbot row of a contact list opens: nothing, the chatbot store or the chatbot picker. */
public enum ChatbotEntryMode {
    NONE,
    STORE,
    PICKER
}
