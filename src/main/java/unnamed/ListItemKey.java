/*
 * Mutable list item key with value equality. Sort order, position, count, text and the enabled
 * flag take part; label and target do not.
 */
package unnamed;

import android.text.TextUtils;

public final class ListItemKey {

    public String label;
    public String text;
    public int position;
    public int sortOrder = -1;
    public ClickActionListener target;

    public int count = -1;

    public final boolean enabled = true;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListItemKey that = (ListItemKey) o;

        if (sortOrder != that.sortOrder) return false;
        if (position != that.position) return false;
        if (count != that.count) return false;
        // TextUtils.equals treats two null texts as equal.
        if (!TextUtils.equals(text, that.text)) return false;
        return enabled == that.enabled;
    }

    @Override
    public final int hashCode() {
        // The hash leaves out enabled, which is always true, so keys that are equal always have
        // equal hashes.
        int result = sortOrder;
        result = 31 * result + position;
        result = 31 * result + count;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
