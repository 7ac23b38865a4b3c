// Stand-in for the COMLib SDK (not served by any registry): chatbot operations and the chatbot directory.
package com.dortatra.wcl.api;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chatbot operations of an account, and the chatbot directory the network serves: the information
 * of each chatbot (JSON: "serviceId", "name", "description", "category", "verified", "subscribable",
 * "consentText", "email", "phone", "website"), by service id.
 */
public class ChatbotAPI {
    /** Told the result code of a chatbot operation (0 for success). */
    public interface ChatbotOperationCallback {
        void onChatbotOperationFinished(int operationResult);
    }

    private final Map<String, String> directory = new LinkedHashMap<>();

    public ChatbotAPI(COMLib comLib) {
    }

    /** The information of the chatbots of the directory, in the order they joined it. */
    public synchronized List<String> getChatbots() {
        return new ArrayList<>(directory.values());
    }

    /** The information of the chatbot [serviceId] (username@host), or null when the directory has none. */
    public synchronized String getChatbot(String serviceId) {
        return directory.get(serviceId);
    }

    /**
     * Asks the chatbot at [uri] to know the user by number ([publicMode]) or anonymously. Stands for
     * the network: the chatbot accepts at once.
     */
    public void setAnonymizationMode(URI uri, boolean publicMode, ChatbotOperationCallback callback) {
        callback.onChatbotOperationFinished(0);
    }

    /** A chatbot joins the directory (stands for the network): its information, as JSON with a "serviceId". */
    public synchronized void injectChatbot(String info) {
        try {
            directory.put(new JSONObject(info).getString("serviceId"), info);
        } catch (JSONException e) {
            throw new IllegalArgumentException("No chatbot information: " + info, e);
        }
    }
}
