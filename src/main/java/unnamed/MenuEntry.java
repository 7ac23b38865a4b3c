package unnamed;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * An entry of a list that is not a list item but an action (such as the chatbot picker's
 * "scan a QR code" row): its icon and title. Two entries with the same icon and title are equal,
 * which lets a list find the entry it already shows.
 */
public final class MenuEntry {

    public int iconRes;
    @Nullable
    public String title;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuEntry)) {
            return false;
        }
        MenuEntry entry = (MenuEntry) other;
        return iconRes == entry.iconRes && Objects.equals(title, entry.title);
    }

    @Override
    public int hashCode() {
        return 31 * iconRes + (title == null ? 0 : title.hashCode());
    }

    @Override
    public String toString() {
        return "MenuEntry{title=" + title + "}";
    }
}
