/*
 * Builds a name string from feature entries: the set given at construction is joined once and
 * cached, and getName appends the current contents of a shared registry when it has any. Reads of
 * the registry's set are synchronized on that set.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class FeatureSetIdentifier implements NamedItem {
    /**
     * Joined once from the constructor's set; later changes to that set do not show up here.
     */
    public final String cachedKeys;
    public final EntryRegistry store;

    public FeatureSetIdentifier(Set<FeatureEntry> set, EntryRegistry store) {
        this.cachedKeys = joinEntries(set);
        this.store = store;
    }

    @Override
    public final String getName() {
        EntryRegistry store = this.store;
        Set entries;
        synchronized (store.entries) {
            entries = Collections.unmodifiableSet(store.entries);
        }
        // With an empty registry the name is just the cached part, for example "a/1 b/2".
        if (entries.isEmpty()) {
            return this.cachedKeys;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.cachedKeys);
        // One space joins the two parts: cached "a/1 b/2" with registry {c/3} gives "a/1 b/2 c/3".
        stringBuilder.append(' ');
        Set currentEntries;
        synchronized (store.entries) {
            currentEntries = Collections.unmodifiableSet(store.entries);
        }
        stringBuilder.append(joinEntries(currentEntries));
        return stringBuilder.toString();
    }

    // Joins the entries as name/version pairs separated by spaces.
    public static String joinEntries(Set<FeatureEntry> set) {
        // An empty set yields an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            FeatureEntry entry = (FeatureEntry) it.next();
            stringBuilder.append(entry.getName());
            stringBuilder.append('/');
            stringBuilder.append(entry.getVersion());
            // Separator only between entries, so the result has no trailing space.
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }
}
