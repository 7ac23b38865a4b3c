// Stand-in for the COMLib SDK (not served by any registry): which history entries a load, delete or mark operation takes.
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects history entries: by entry type (a bit mask of entry types, 0 for every type), by group
 * chat, spam, hidden and junk state and by relation; then a page of them (offset and count, count 0
 * for all). The engine marks no entry spam, hidden, junk or related to a call, so filters asking
 * for those take nothing. Flags are kept for the caller and do not select.
 */
public class HistoryFilter {
    /** Whether group chat entries are taken; null (the default) takes both. */
    public enum GroupChatFilterType {
        NON_GROUP_CHAT
    }

    /** In the SDK's order: the app switches on the ordinals. */
    public enum HiddenFilterType {
        IGNORE,
        NON_HIDDEN,
        HIDDEN
    }

    /** Whether junk entries are taken; null (the default) takes both. */
    public enum JunkFilterType {
        NON_JUNK
    }

    public enum SpamFilterType {
        IGNORE,
        NON_SPAM,
        SPAM
    }

    private int types;
    private int flags;
    private long offset;
    private long count;
    private GroupChatFilterType groupChatFilter;
    private HiddenFilterType hiddenFilter = HiddenFilterType.IGNORE;
    private JunkFilterType junkFilter;
    private SpamFilterType spamFilter = SpamFilterType.IGNORE;
    private final List<HistoryDefinitions.RelationType> relationTypes = new ArrayList<>();

    public void setTypes(int types) {
        this.types = types;
    }

    public int getTypes() {
        return types;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public int getFlags() {
        return flags;
    }

    public void setOffset(long offset) {
        this.offset = Math.max(0, offset);
    }

    public void setOffset(int offset) {
        setOffset((long) offset);
    }

    public long getOffset() {
        return offset;
    }

    public void setCount(long count) {
        this.count = Math.max(0, count);
    }

    public void setCount(int count) {
        setCount((long) count);
    }

    public long getCount() {
        return count;
    }

    public void setGroupChatFilter(GroupChatFilterType groupChatFilter) {
        this.groupChatFilter = groupChatFilter;
    }

    public GroupChatFilterType getGroupChatFilter() {
        return groupChatFilter;
    }

    public void setHiddenFilter(HiddenFilterType hiddenFilter) {
        this.hiddenFilter = hiddenFilter == null ? HiddenFilterType.IGNORE : hiddenFilter;
    }

    public HiddenFilterType getHiddenFilter() {
        return hiddenFilter;
    }

    public void setJunkFilter(JunkFilterType junkFilter) {
        this.junkFilter = junkFilter;
    }

    public JunkFilterType getJunkFilter() {
        return junkFilter;
    }

    public void setSpamFilter(SpamFilterType spamFilter) {
        this.spamFilter = spamFilter == null ? SpamFilterType.IGNORE : spamFilter;
    }

    public SpamFilterType getSpamFilter() {
        return spamFilter;
    }

    /** Takes only entries with one of these relations; empty (the default) takes any entry. */
    public void setRelationTypes(List<HistoryDefinitions.RelationType> relationTypes) {
        this.relationTypes.clear();
        if (relationTypes != null) {
            this.relationTypes.addAll(relationTypes);
        }
    }

    public List<HistoryDefinitions.RelationType> getRelationTypes() {
        return new ArrayList<>(relationTypes);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{types=" + types + ", flags=" + flags + ", offset=" + offset
                + ", count=" + count + ", groupChat=" + groupChatFilter + ", hidden=" + hiddenFilter
                + ", junk=" + junkFilter + ", spam=" + spamFilter + ", relations=" + relationTypes + "}";
    }
}
