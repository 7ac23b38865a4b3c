package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Parcelable entry with a topic, subtitle, extra text and priority.
 */
public final class ParcelableEntry extends NamedParcelable {

  private String topic;

  private String subtitle;

  private String extra;

  private int priority;

  /**
   * Defines entry mode
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Mode {
    /**
     * Source-only constants: they are not checked at runtime.
     */
    int MODE_NONE = 0;
    int MODE_FIRST = 1;
    int MODE_SECOND = 2;
  }

  /**
   * Returns priority
   */
  public int getPriority() {
    return priority;
  }

  /**
   * Describes the kinds of special objects contained in this Parcelable
   *
   * @return a bitmask indicating the set of special object types marshalled by the Parcelable
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns subtitle
   */
  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  /**
   * Returns topic
   */
  @NonNull
  public String getTopic() {
    return topic;
  }

  /**
   * Returns extra
   */
  @Nullable
  public String getExtra() {
    return extra;
  }

  /**
   * Flatten this object in to a Parcel
   *
   * @param dest The Parcel in which the object should be written
   * @param flags Additional flags about how the object should be written
   */
  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The fields are written after the parent's and in a fixed order; the Parcel constructor must
    // read them back in that same order, or values land in the wrong fields.
    super.writeToParcel(dest, flags);
    dest.writeString(this.topic);
    dest.writeString(this.subtitle);
    dest.writeString(this.extra);
    dest.writeInt(this.priority);
  }

  /**
   * Creates the entry.
   *
   * @param topic entry topic
   * @param subtitle entry subtitle
   * @param extra entry extra text
   * @param priority entry priority
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public ParcelableEntry(@NonNull String id, @Nullable String title,
      @NonNull String topic, @Nullable String subtitle,
      @Nullable String extra, int priority) {
    // The parent is always given 1 for this entry type.
    super(id, title, 1);
    this.topic = topic;
    this.subtitle = subtitle;
    this.extra = extra;
    this.priority = priority;
  }

  /**
   * Recreates the entry from a parcel.
   *
   * @param in parcel with information about the entry.
   */
  public ParcelableEntry(@NonNull Parcel in) {
    // Reads in the same order writeToParcel writes: parent first, then topic, subtitle, extra,
    // priority.
    super(in);
    this.topic = in.readString();
    this.subtitle = in.readString();
    this.extra = in.readString();
    this.priority = in.readInt();
  }

  public static final Parcelable.Creator<ParcelableEntry> CREATOR = new Parcelable.Creator<ParcelableEntry>() {
    @Override
    public ParcelableEntry createFromParcel(Parcel source) {
      return new ParcelableEntry(source);
    }

    @Override
    public ParcelableEntry[] newArray(int size) {
      return new ParcelableEntry[size];
    }
  };
}
