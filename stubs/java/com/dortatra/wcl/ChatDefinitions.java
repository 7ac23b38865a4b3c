// Stand-in for the COMLib SDK (not served by any registry): chat session constants.
package com.dortatra.wcl;

public class ChatDefinitions {
    /** The states a chat session ends in. */
    public enum ChatState {
        CHATSTATE_CLOSED,
        CHATSTATE_FAILED
    }
}
