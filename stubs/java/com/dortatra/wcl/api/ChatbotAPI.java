// Stand-in for the COMLib SDK (not served by any registry): chatbot operations; the app uses only their result callback.
package com.dortatra.wcl.api;

/** Chatbot operations of an account. */
public class ChatbotAPI {
    /** Told the result code of a chatbot operation (0 for success). */
    public interface ChatbotOperationCallback {
        void onChatbotOperationFinished(int operationResult);
    }

    public ChatbotAPI(COMLib comLib) {
    }
}
