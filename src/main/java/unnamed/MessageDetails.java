/*
 * Mutable holder for one rich message's texts and links: optional strings, a version, a tag and an
 * ordered item list. It is filled through setters restricted to the library group and read through
 * public getters. Two accessor pairs share storage, so the link and icon values each have two
 * names.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class MessageDetails {

    private String caption;
    /**
     * Backs both getIcon and getIconUrl, so setIcon and setIconUrl overwrite each other.
     */
    private String icon;
    private String label;
    private String title;
    /**
     * Backs both getLink and getLinkUrl, so whichever of setLink or setLinkUrl ran last wins; e.g.
     * setLink(a) then setLinkUrl(b) makes both getters return b.
     */
    private String link;
    private String subtitle;
    private String summary;
    private String footer;
    private int version;
    /**
     * Created empty by the constructor and never replaced, so it is never null. Every string
     * starts as null and the version starts at 0.
     */
    private final List<MessageItem> items;
    private String tag;

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public MessageDetails() {this.items = new ArrayList<MessageItem>();}

    @Nullable
    public String getLinkUrl() {
        return this.link;
    }

    @Nullable
    public String getIconUrl() {
        return this.icon;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void addItem(@NonNull final MessageItem item) {this.items.add(item);}

    @Nullable
    public String getFooter() {
        return this.footer;
    }

    @Nullable
    public String getTag() {
        return this.tag;
    }

    public int getVersion() {
        return this.version;
    }

    @Nullable
    public String getCaption() {
        return this.caption;
    }

    @Nullable
    public String getSubtitle() {
        return this.subtitle;
    }

    @Nullable
    public String getSummary() {
        return this.summary;
    }

    @Nullable
    public String getLink() {
        return this.link;
    }

    @Nullable
    public String getLabel() {
        return this.label;
    }

    @Nullable
    public String getIcon() {
        return this.icon;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setTag(@Nullable final String s) {this.tag = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setVersion(final int i) {this.version = i;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setCaption(@Nullable final String s) {this.caption = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setSubtitle(@Nullable final String s) {this.subtitle = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setSummary(@Nullable final String s) {this.summary = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setLink(@Nullable final String s) {this.link = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setLabel(@Nullable final String s) {this.label = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setIcon(@Nullable final String s) {this.icon = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setTitle(@Nullable final String s) {this.title = s;}

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setLinkUrl(@Nullable final String s) {
        this.link = s;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setIconUrl(@Nullable final String s) {
        this.icon = s;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public void setFooter(@Nullable final String s) {this.footer = s;}

    /**
     * Returns the live internal list, so later addItem calls show through and changes made by a
     * caller alter this object.
     */
    @NonNull
    public List<MessageItem> getItems() {
        return this.items;
    }

    /**
     * Source-retention constants 0 to 3, discarded at compile time; nothing in this class reads
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
    }
}
