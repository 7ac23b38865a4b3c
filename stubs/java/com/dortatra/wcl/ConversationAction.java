// Stand-in for the COMLib SDK (not served by any registry): an action recorded in a conversation's history.
package com.dortatra.wcl;

/** A conversation event kept as a history entry (type 1048576); action type 4 is a re-invite. */
public class ConversationAction {
    private final int actionType;

    public ConversationAction(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "ConversationAction{type=" + actionType + "}";
    }
}
