/*
 * Builds and caches int bit masks of history entry types for filtering chat history, with one
 * lazily computed mask per use: base, chat, simple, conversation, minimal, full and all. The cache
 * fields start at -1, meaning not yet computed. A getter returns the cached value when it is zero
 * or more; otherwise it builds the mask by OR-ing single-bit flags, stores it and returns it. Some
 * masks depend on DisplayOptions.isEnrichedCallingEnabled, so the singleton registers with
 * ConfigManager and clears its caches on each configuration change, and the next getter call
 * rebuilds them.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;

public final class HistoryFilterTypes implements ConfigManager.RegistryListener {
    /**
     * Singleton created and registered in the static initializer; every static getter reads and
     * writes its fields.
     */
    public static final HistoryFilterTypes instance;

    public int noneTypes;
    public int fullTypes;
    public int reservedTypesC;
    public int conversationTypes;
    public int baseTypes;
    public int minimalTypes;
    /**
     * Caches for getChatTypes, one per conversation kind, because the group mask adds draft and
     * group info bits.
     */
    public int typesForChat;
    public int typesForGroup;
    /**
     * Caches for getSimpleTypes, split the same way as the chat caches.
     */
    public int simpleChatTypes;
    public int simpleGroupTypes;
    public int extraTypesA;
    public int extraTypesB;
    public int extraTypesC;
    public int allTypes;
    /** Cached type masks of the media screens (-1 until worked out): media grid, chat, default. */
    public int screenTypes = -1;
    public int chatTypes = -1;
    public int defaultTypes = -1;

    /**
     * Mask of chat (1), file transfer (2) and location (0x4000) entries; with all three flags set
     * it is 0x4003, kept in baseTypes until the next reset.
     */
    public static int getBaseTypes() {
        HistoryFilterTypes historyFilterTypes = instance;
        int types = historyFilterTypes.baseTypes;
        if (types >= 0) {
            return types;
        } else {
            int bitfieldTypes = 0;
            // Each flag is added only when its check passes, and the same guarded pattern repeats
            // in every builder below.
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (!"".contains("HISTORY_ENTRY_LOCATION")) {
                bitfieldTypes |= 0x4000;
            }

            historyFilterTypes.baseTypes = bitfieldTypes;
            return bitfieldTypes;
        }
    }

    public static int getAllTypes() {
        HistoryFilterTypes historyFilterTypes = instance;
        int types = historyFilterTypes.allTypes;
        if (types >= 0) {
            return types;
        } else {
            // Starts from 0x1FFFFF, the low 21 bits. Without enriched calling it clears 0xD00F8,
            // which is bits 0x80000, 0x40000 and 0x10000 plus 0x08 through 0x80, leaving 0x12FF07.
            historyFilterTypes.allTypes = 2097151;
            if (!DisplayOptions.isEnrichedCallingEnabled()) {
                historyFilterTypes.allTypes = historyFilterTypes.allTypes & ~0xd00f8;
            }

            return historyFilterTypes.allTypes;
        }
    }

    /**
     * Whether a group conversation shows [entry]: only entries of the group chat types, and while
     * the group's room is not known (an invitation) only its group info entries (0x200).
     */
    public static boolean accepts(com.dortatra.wcl.HistoryEntry entry, boolean roomKnown) {
        // The type is read from the history id, so an entry without one is rejected.
        if (entry == null || entry.getHistoryId() == null) {
            return false;
        }
        int type = entry.getHistoryId().getEntryType();
        // An entry whose type shares no bit with the group chat mask is rejected before the room
        // check is made.
        if ((type & getChatTypes(false)) == 0) {
            return false;
        }
        // With the room unknown, only an exact type of 0x200 passes; a chat entry of type 1, for
        // example, is accepted only when roomKnown is true.
        return roomKnown || type == 0x200;
    }

    /** The entry types of a group conversation (group chat, group MMS); see {@link #getChatTypes}. */
    public static int getTypes() {
        return getChatTypes(false);
    }

    /**
     * Builds the chat mask for a single chat (true) or a group chat (false), each cached on its
     * own. With every flag set and enriched calling off, single gives 0x4103, and group adds draft
     * 0x8000 and group info 0x200 for 0xC303.
     */
    public static int getChatTypes(boolean singleChat) {
        HistoryFilterTypes historyFilterTypes = instance;
        int types;
        if (singleChat) {
            types = historyFilterTypes.typesForChat;
        } else {
            types = historyFilterTypes.typesForGroup;
        }

        if (types >= 0) {
            return types;
        } else {
            int bitfieldTypes = 0;
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_CHAT_BOT")) {
                bitfieldTypes |= 256;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (!"".contains("HISTORY_ENTRY_LOCATION")) {
                bitfieldTypes |= 0x4000;
            }

            // Enriched calling adds the call composer, post-call and both call anchor bits, so
            // with it on the single mask grows by 0x30030 to 0x34133.
            if (DisplayOptions.isEnrichedCallingEnabled()) {
                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER")) {
                    bitfieldTypes |= 0x10000;
                }

                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL")) {
                    bitfieldTypes |= 0x20000;
                }

                if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_BEGIN")) {
                    bitfieldTypes |= 0x10;
                }

                if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_END")) {
                    bitfieldTypes |= 0x20;
                }
            }

            // Group-only bits, which the single chat mask never has.
            if (!singleChat) {
                if (!"".contains("HISTORY_ENTRY_DRAFT")) {
                    bitfieldTypes |= 0x8000;
                }

                if (!"".contains("HISTORY_ENTRY_GC_INFO")) {
                    bitfieldTypes |= 0x200;
                }
            }

            // Stores into the same field that was read at the top, chosen by singleChat.
            if (singleChat) {
                historyFilterTypes.typesForChat = bitfieldTypes;
            } else {
                historyFilterTypes.typesForGroup = bitfieldTypes;
            }

            return bitfieldTypes;
        }
    }

    /**
     * Like getChatTypes but without the location and call anchor bits. With every flag set and
     * enriched calling off, single gives 0x103 and group gives 0x8303.
     */
    public static int getSimpleTypes(boolean singleChat) {
        HistoryFilterTypes historyFilterTypes = instance;
        int types;
        if (singleChat) {
            types = historyFilterTypes.simpleChatTypes;
        } else {
            types = historyFilterTypes.simpleGroupTypes;
        }

        if (types >= 0) {
            return types;
        } else {
            int bitfieldTypes = 0;
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_CHAT_BOT")) {
                bitfieldTypes |= 256;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (DisplayOptions.isEnrichedCallingEnabled()) {
                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER")) {
                    bitfieldTypes |= 0x10000;
                }

                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL")) {
                    bitfieldTypes |= 0x20000;
                }
            }

            if (!singleChat) {
                if (!"".contains("HISTORY_ENTRY_DRAFT")) {
                    bitfieldTypes |= 0x8000;
                }

                if (!"".contains("HISTORY_ENTRY_GC_INFO")) {
                    bitfieldTypes |= 0x200;
                }
            }

            if (singleChat) {
                historyFilterTypes.simpleChatTypes = bitfieldTypes;
            } else {
                historyFilterTypes.simpleGroupTypes = bitfieldTypes;
            }

            return bitfieldTypes;
        }
    }

    /**
     * Base bits plus chatbot (256) and conversation action (0x100000): with all flags set it is
     * 0x104103, and it does not depend on enriched calling.
     */
    public static int getConversationTypes() {
        HistoryFilterTypes historyFilterTypes = instance;
        int types = historyFilterTypes.conversationTypes;
        if (types >= 0) {
            return types;
        } else {
            int bitfieldTypes = 0;
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_CHAT_BOT")) {
                bitfieldTypes |= 256;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (!"".contains("HISTORY_ENTRY_LOCATION")) {
                bitfieldTypes |= 0x4000;
            }

            if (!"".contains("HISTORY_ENTRY_CONVERSATION_ACTION")) {
                bitfieldTypes |= 0x100000;
            }

            historyFilterTypes.conversationTypes = bitfieldTypes;
            return bitfieldTypes;
        }
    }

    /**
     * Same three bits as getBaseTypes, but cached in minimalTypes rather than baseTypes.
     */
    public static int getMinimalTypes() {
        HistoryFilterTypes historyFilterTypes = instance;
        int bitfieldTypes = historyFilterTypes.minimalTypes;
        if (bitfieldTypes >= 0) {
            return bitfieldTypes;
        } else {
            bitfieldTypes = 0;
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (!"".contains("HISTORY_ENTRY_LOCATION")) {
                bitfieldTypes |= 0x4000;
            }

            historyFilterTypes.minimalTypes = bitfieldTypes;
            return bitfieldTypes;
        }
    }

    /**
     * Conversation bits plus, with enriched calling on, call composer, post-call, shared map,
     * shared sketch and both call anchors. With all flags set this gives 0x104103 without enriched
     * calling and 0x1F4133 with it.
     */
    public static int getFullTypes() {
        HistoryFilterTypes historyFilterTypes = instance;
        int built = historyFilterTypes.fullTypes;
        if (built >= 0) {
            return built;
        } else {
            int bitfieldTypes = 0;
            if (!"".contains("HISTORY_ENTRY_CHAT")) {
                bitfieldTypes |= 1;
            }

            if (!"".contains("HISTORY_ENTRY_CHAT_BOT")) {
                bitfieldTypes |= 256;
            }

            if (!"".contains("HISTORY_ENTRY_FILE_TRANSFER")) {
                bitfieldTypes |= 2;
            }

            if (!"".contains("HISTORY_ENTRY_LOCATION")) {
                bitfieldTypes |= 0x4000;
            }

            if (!"".contains("HISTORY_ENTRY_CONVERSATION_ACTION")) {
                bitfieldTypes |= 0x100000;
            }

            if (DisplayOptions.isEnrichedCallingEnabled()) {
                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER")) {
                    bitfieldTypes |= 0x10000;
                }

                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL")) {
                    bitfieldTypes |= 0x20000;
                }

                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP")) {
                    bitfieldTypes |= 0x40000;
                }

                if (!"".contains("HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH")) {
                    bitfieldTypes |= 0x80000;
                }

                if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_BEGIN")) {
                    bitfieldTypes |= 0x10;
                }

                if (!"".contains("HISTORY_ENTRY_CALL_ANCHOR_END")) {
                    bitfieldTypes |= 0x20;
                }
            }

            historyFilterTypes.fullTypes = bitfieldTypes;
            return bitfieldTypes;
        }
    }

    /**
     * Any configuration change clears the caches, so masks that depend on the enriched calling
     * setting are rebuilt on their next use; firstTime is not consulted.
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration conf, boolean firstTime) {
        resetCache();
    }

    /**
     * Puts the getters' caches back to -1 so each recomputes on its next call.
     */
    public static void resetCache() {
        HistoryFilterTypes historyFilterTypes = instance;
        historyFilterTypes.noneTypes = -1;
        historyFilterTypes.screenTypes = -1;
        historyFilterTypes.chatTypes = -1;
        historyFilterTypes.defaultTypes = -1;
        historyFilterTypes.fullTypes = -1;
        historyFilterTypes.conversationTypes = -1;
        historyFilterTypes.baseTypes = -1;
        historyFilterTypes.minimalTypes = -1;
        historyFilterTypes.typesForChat = -1;
        historyFilterTypes.typesForGroup = -1;
        historyFilterTypes.simpleChatTypes = -1;
        historyFilterTypes.simpleGroupTypes = -1;
        historyFilterTypes.extraTypesA = -1;
        historyFilterTypes.extraTypesB = -1;
        historyFilterTypes.extraTypesC = -1;
        historyFilterTypes.allTypes = -1;
    }

    static {
        // All caches start at -1 before registration, because a default of 0 would pass the >= 0
        // check and be returned as an empty mask.
        HistoryFilterTypes historyFilterTypes = new HistoryFilterTypes();
        historyFilterTypes.noneTypes = -1;
        historyFilterTypes.screenTypes = -1;
        historyFilterTypes.chatTypes = -1;
        historyFilterTypes.defaultTypes = -1;
        historyFilterTypes.fullTypes = -1;
        historyFilterTypes.reservedTypesC = -1;
        historyFilterTypes.conversationTypes = -1;
        historyFilterTypes.baseTypes = -1;
        historyFilterTypes.minimalTypes = -1;
        historyFilterTypes.typesForChat = -1;
        historyFilterTypes.typesForGroup = -1;
        historyFilterTypes.simpleChatTypes = -1;
        historyFilterTypes.simpleGroupTypes = -1;
        historyFilterTypes.extraTypesA = -1;
        historyFilterTypes.extraTypesB = -1;
        historyFilterTypes.extraTypesC = -1;
        historyFilterTypes.allTypes = -1;
        ConfigManager.instance.registerListener(historyFilterTypes);
        // instance is published only after the listener is registered.
        instance = historyFilterTypes;
    }
}
