package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

/**
 * The controllers of a chat screen, built once when the screen is created: the conversation
 * controller (sending), the location controller (location actions given by the opener), the
 * technology controller of the chat, the revoke controller (undelivered messages) with its
 * options, and the holder of the listener of the chat's events.
 */
public class ChatControllers {

    /** What a chat screen adds to its controllers: its revoke controller. */
    public static class Options {
        public RevokeController revokeController;
    }

    /** Holds the listener the chat's events go to while the screen is subscribed. */
    public static class EventHolder {
        public Object listener;
    }

    public BaseChatFragment fragment;
    public URI contactUri;
    public ConversationController conversationController;
    public ChatLocationController locationController;
    /** The technology side of the controllers (answers about SMS/MMS, enabling the input). */
    public ChatTechController techController;
    public RevokeController revokeController;
    /** The revoke options of the screens that keep them apart from a revoke controller. */
    public DialogManager2 options;
    public final EventHolder eventHolder = new EventHolder();

    public boolean hasRevokeController() {
        return revokeController != null;
    }

    /** Whether the chat has revoke options (a revoke controller, or options of its own). */
    public boolean hasRevokeOptions() {
        return options != null || hasRevokeController();
    }

    /** Builds the controllers of a chat screen; subclasses build the ones of their chat kind. */
    public static class Builder {
        public BaseChatFragment fragment;
        public URI contactUri;
        public DialogManager2 options;
        public Bundle savedInstanceState;

        /** Creates the controllers object; subclasses return their own kind. */
        protected ActionDispatcher create() {
            return new ActionDispatcher();
        }

        public ActionDispatcher build() {
            ActionDispatcher controllers = create();
            controllers.fragment = fragment;
            controllers.contactUri = contactUri;
            controllers.options = options;
            controllers.locationController = new ChatLocationController();
            controllers.techController = new ChatTechController(controllers);
            if (fragment != null) {
                Object conversation = fragment.createConversationController();
                if (conversation instanceof ConversationController) {
                    controllers.conversationController = (ConversationController) conversation;
                }
                Options screenOptions = fragment.createOptions(savedInstanceState);
                if (screenOptions != null) {
                    controllers.revokeController = screenOptions.revokeController;
                }
            }
            return controllers;
        }
    }
}
