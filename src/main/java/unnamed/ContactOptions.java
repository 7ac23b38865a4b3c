package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable options for picking contacts.
 */
public final class ContactOptions implements Parcelable
{

    /**  Generic Builder Class for options. */
    public static final class ContactOptionsBuilder
    {
        /**
         * Builder defaults: pick-contact-point action, no limit (-1), header, footer and badge
         * shown, and empty groups instead of null lists.
         */
        public final ActionType actionType;
        public final ArrayList<Contact> primaryItems;
        public final ArrayList<Contact> secondaryItems;
        public List<ContactPoint> firstGroup;
        public List<ContactPoint> secondGroup;
        public List<ContactPoint> thirdGroup;
        public Presentation presentation;
        public Mode mode;
        public List<ServiceType> contacts = new ArrayList<>();
        public int count = 0;
        @StringRes public final int titleRes;
        @StringRes public final int messageRes;
        public int limit = -1;
        public boolean showHeader = true;
        public final boolean showFooter;
        public final int layoutType;
        public boolean showIcon;
        public final boolean cancelable;
        public final boolean dismissOnTouch;
        public final boolean showBadge;
        @StringRes public int emptyTextRes;
        public final boolean enableSearch;
        public boolean showDivider = false;

        /** Constructor. */
        public ContactOptionsBuilder()
        {
            actionType = ActionType.PICK_CONTACT_POINT;
            this.titleRes =0;
            this.messageRes = 0;
            this.showIcon = false;
            this.cancelable = false;
            this.dismissOnTouch = false;
            this.layoutType = -1;
            this.showFooter = true;
            this.showBadge = true;
            this.emptyTextRes = 0;
            this.enableSearch = false;

            this.primaryItems = new ArrayList<>();
            this.secondaryItems = new ArrayList<>();
            this.firstGroup = new ArrayList<>();
            this.secondGroup = new ArrayList<>();
            this.thirdGroup = new ArrayList<>();
            this.mode = Mode.NONE;
        }
    }


    public ActionType actionType;
    public Presentation presentation;
    public List<ServiceType> contacts;
    public int count;
    @StringRes public int titleRes;
    public String title;
    public String message;
    @StringRes public int messageRes;
    public int limit;
    public boolean showHeader;
    public boolean showFooter;
    public int layoutType;
    public boolean showIcon;
    public boolean cancelable;
    public boolean dismissOnTouch;
    public boolean showBadge;
    @StringRes public int emptyTextRes;
    public boolean enableSearch;
    public Mode mode;
    public List<Contact> primaryItems;
    public List<Contact> secondaryItems;
    public List<ContactPoint> firstGroup;
    public List<ContactPoint> secondGroup;
    public List<ContactPoint> thirdGroup;
    public boolean showDivider;
    public boolean hideHeader;

    /**
     * Default constructor.
     */
    public ContactOptions()
    {
    }

    //Parcelize
    public static final Creator<ContactOptions> CREATOR = new Creator<ContactOptions>() {

        // Fields must be read in exactly the order writeToParcel writes them; any change to one
        // side has to be mirrored in the other.
        @Override
        public ContactOptions createFromParcel(Parcel source) {
            final ContactOptions options = new ContactOptions();

            int type = source.readInt();
            // A negative ordinal means the enum was null when written, so the field stays null.
            if (type >=0) {
                // Ordinals index values(), so reordering or removing constants in these enums
                // breaks parcels written with the old order.
                options.actionType = ActionType.values()[type];
            }

            type = source.readInt();
            if (type >=0) {
                options.presentation = Presentation.values()[type];
            }

            type = source.readInt();
            if (type >=0) {
                options.mode = Mode.values()[type];
            }
            options.contacts = source.readArrayList(ServiceType.class.getClassLoader());
            options.count = source.readInt();
            options.titleRes = source.readInt();
            options.title = source.readString();
            options.message = source.readString();
            options.messageRes = source.readInt();
            options.limit = source.readInt();
            // Booleans go through the same helper on both sides so their encoding matches.
            options.showHeader = ActivityStateChecker.readBoolean(source);
            options.showFooter = ActivityStateChecker.readBoolean(source);
            options.layoutType = source.readInt();
            options.showIcon = ActivityStateChecker.readBoolean(source);
            options.cancelable = ActivityStateChecker.readBoolean(source);
            options.dismissOnTouch = ActivityStateChecker.readBoolean(source);
            options.showBadge = ActivityStateChecker.readBoolean(source);
            options.enableSearch = ActivityStateChecker.readBoolean(source);
            options.emptyTextRes = source.readInt();

            options.showDivider = ActivityStateChecker.readBoolean(source);
            options.hideHeader = ActivityStateChecker.readBoolean(source);

            // The lists come back as new ArrayLists; a null list written on the other side is read
            // back as null.
            options.primaryItems = source.readArrayList(Contact.class.getClassLoader());
            options.secondaryItems = source.readArrayList(Contact.class.getClassLoader());
            options.firstGroup =  source.readArrayList(ContactPoint.class.getClassLoader());
            options.secondGroup = source.readArrayList(ContactPoint.class.getClassLoader());
            options.thirdGroup = source.readArrayList(ContactPoint.class.getClassLoader());

            return options;
        }

        @Override
        public ContactOptions[] newArray(int size) {
            return new ContactOptions[size];
        }
    };

    @Override
    public final int describeContents() {
        // The hash code is returned in place of content flags.
        return this.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // actionType is written without a null check, so it must be set before parcelling;
        // presentation and mode may be null and are written as -1.
        dest.writeInt(actionType.ordinal());
        dest.writeInt(presentation != null ? presentation.ordinal() : -1);
        dest.writeInt(mode != null ? mode.ordinal() : -1);

        // Each list is written with writeList, so its elements must be types a Parcel can write.
        dest.writeList(contacts);
        dest.writeInt(count);
        dest.writeInt(titleRes);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(messageRes);
        dest.writeInt(limit);
        ActivityStateChecker.writeBoolean(dest, showHeader);
        ActivityStateChecker.writeBoolean(dest, showFooter);
        dest.writeInt(layoutType);
        ActivityStateChecker.writeBoolean(dest, showIcon);
        ActivityStateChecker.writeBoolean(dest, cancelable);
        ActivityStateChecker.writeBoolean(dest, dismissOnTouch);
        ActivityStateChecker.writeBoolean(dest, showBadge);
        ActivityStateChecker.writeBoolean(dest, enableSearch);
        dest.writeInt(emptyTextRes);

        ActivityStateChecker.writeBoolean(dest, showDivider);
        ActivityStateChecker.writeBoolean(dest, hideHeader);

        dest.writeList(primaryItems);
        dest.writeList(secondaryItems);
        dest.writeList(firstGroup);
        dest.writeList(secondGroup);
        dest.writeList(thirdGroup);
    }

}
