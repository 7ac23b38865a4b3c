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
    /** How many contacts may be picked at once (1 single, 2 multiple). */
    public int selectionMode;
    /** Most contacts that may be picked; -1 for no limit. */
    public int maxSelection = -1;
    /** Whether group chats are offered besides contacts. */
    public boolean allowGroups;
    /** What the chatbot row of the list opens. */
    public ChatbotEntryMode chatbotEntryMode = ChatbotEntryMode.NONE;

    /** {@link #actionType} under the name the share screens set it by. */
    public ActionType getPickerMode() { return actionType; }
    public void setPickerMode(ActionType pickerMode) { this.actionType = pickerMode; }

    /** The content the picked contacts receive (e.g. a file transfer), when the picker is for one. */
    public ActionType capability;

    /** {@link #capability} under the names the share and profile screens set it by. */
    public ActionType getPickerContext() { return capability; }
    public void setPickerContext(ActionType pickerContext) { this.capability = pickerContext; }
    public ActionType getCapabilityService() { return capability; }
    public void setCapabilityService(ActionType capabilityService) { this.capability = capabilityService; }

    /** {@link #actionType} under the name the profile screen sets it by. */
    public ActionType getPickType() { return actionType; }
    public void setPickType(ActionType pickType) { this.actionType = pickType; }

    /** Which contacts the picker lists. */
    public ContactFilters contactFilters;
    /** How the picker lays out its entries. */
    public int displayMode;
    /** Least and most contacts to pick (-1 for no limit). */
    public int minSelected;
    public int maxSelected = -1;
    public String subtitle;
    /** The tab the picker opens on. */
    public int initialTab;
    public boolean searchEnabled;
    public boolean showPhoneNumbers;
    public boolean showGroups;
    public boolean showSelf;
    public boolean showBlocked;
    public boolean showRecents;
    public boolean showFavorites;
    /** Whether the picker may be closed with nothing picked. */
    public boolean allowEmpty;
    public int preselectedCount;
    public List<Contact> preselectedContacts;
    public List<Contact> excludedContacts;
    public List<ContactPoint> preselectedPoints;
    public List<ContactPoint> excludedPoints;
    public List<ContactPoint> disabledPoints;
    /** Whether the reason an entry cannot be picked is not shown. */
    public boolean ignoreReason;

    /** The group chat screen's names (group call picker). */
    /** The kind of call the picked contacts are called with; null when the picker is not for a call. */
    public CallType callType;
    /** The subject of the group call or chat the contacts are picked for. */
    public String subject;
    /** The points picked when the picker opens. */
    public List<ContactPoint> selectedPoints;
    /** How the picker groups its entries. */
    public Mode groupMode = Mode.NONE;
    /** Whether the entries are drawn with decorations (badges, dividers). */
    public boolean decorated;
    /** Whether the duration (e.g. of the call) is shown. */
    public boolean showDuration;
    /** Whether the filter of unknown SIP addresses is offered. */
    public boolean showUnknownSipFilter;
    /** The text of the selection counter; 0 for none. */
    @StringRes public int countTextRes;
    /** Whether the message line reacts to clicks. */
    public boolean messageClickable;
    /** Whether the picker uses the dark theme. */
    public boolean darkTheme;

    /** The ongoing-call screen's names (new call picker). */
    /** A contact preselected when the picker opens. */
    public com.dortatra.wcl.URI preselectedUri;
    /** Which kinds of contacts the picker lists (all, RCS only...). */
    public List<ContactsType> contactTypes;
    /** The search field's hint. */
    public String hint;
    /** Colour of the picker's theme; -1 for the default. */
    public int themeColor = -1;
    /** Whether several contacts may be picked. */
    public boolean multiSelect;
    /** How the picker lists its entries. */
    public ContactListMode listMode;
    /** Whether the picked contacts are returned to the caller (startActivityForResult). */
    public boolean returnResult;

    /** {@link #enableSearch} under the name the ongoing-call screen sets it by. */
    public boolean getShowSearch() { return enableSearch; }
    public void setShowSearch(boolean showSearch) { this.enableSearch = showSearch; this.searchEnabled = showSearch; }

    /** {@link #minSelected} under the name the ongoing-call screen sets it by. */
    public int getMinSelection() { return minSelected; }
    public void setMinSelection(int minSelection) { this.minSelected = minSelection; }

    /** {@link #preselectedPoints} under the name the ongoing-call screen sets it by. */
    public List<ContactPoint> getSelectedItems() { return preselectedPoints; }
    public void setSelectedItems(List<ContactPoint> points) { this.preselectedPoints = points; }

    /** {@link #disabledPoints} under the name the ongoing-call screen sets it by. */
    public List<ContactPoint> getUnselectableItems() { return disabledPoints; }
    public void setUnselectableItems(List<ContactPoint> points) { this.disabledPoints = points; }

    /** {@link #excludedPoints} under the name the ongoing-call screen sets it by. */
    public List<ContactPoint> getExceptItems() { return excludedPoints; }
    public void setExceptItems(List<ContactPoint> points) { this.excludedPoints = points; }

    /** {@link #contacts} (the services offered) under the name the share screens set it by. */
    public List<ServiceType> getServiceTypes() { return contacts; }
    public void setServiceTypes(List<ServiceType> serviceTypes) { this.contacts = serviceTypes; }

    /** {@link #primaryItems} under the name the share screens set it by. */
    public List<Contact> getPrimaryContacts() { return primaryItems; }
    public void setPrimaryContacts(List<Contact> contacts) { this.primaryItems = contacts; }

    /** {@link #secondaryItems} under the name the share screens set it by. */
    public List<Contact> getSecondaryContacts() { return secondaryItems; }
    public void setSecondaryContacts(List<Contact> contacts) { this.secondaryItems = contacts; }

    /**
     * Default constructor.
     */
    public ContactOptions()
    {
    }

    /**
     * The composer's builder of the contact list options: the services offered ({@link #contacts}),
     * the avatar loader of the entries ({@link #presentation}), the filter ({@link #count}), the
     * most contacts ({@link #limit}), the three groups of points shown first and the input mode.
     * {@link #build()} gives the options.
     */
    public static class Builder
    {
        public List<ServiceType> contacts = new ArrayList<>();
        public Presentation presentation;
        /** The filter of the list. */
        public int count;
        public boolean showDivider;
        /** Most contacts that may be picked; -1 for no limit. */
        public int limit = -1;
        public boolean showHeader = true;
        @StringRes public int emptyTextRes;
        public boolean enableSearch;
        public List<ContactPoint> firstGroup = new ArrayList<>();
        public List<ContactPoint> secondGroup = new ArrayList<>();
        public List<ContactPoint> thirdGroup = new ArrayList<>();
        public InputMode mode;

        /** The options described. */
        public ContactOptions build()
        {
            ContactOptions options = new ContactOptions();
            options.actionType = ActionType.PICK_CONTACT_POINT;
            options.contacts = contacts;
            options.presentation = presentation;
            options.count = count;
            options.showDivider = showDivider;
            options.limit = limit;
            options.maxSelection = limit;
            options.showHeader = showHeader;
            options.emptyTextRes = emptyTextRes;
            options.enableSearch = enableSearch;
            options.searchEnabled = enableSearch;
            options.firstGroup = firstGroup;
            options.secondGroup = secondGroup;
            options.thirdGroup = thirdGroup;
            options.mode = Mode.NONE;
            return options;
        }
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
            options.selectionMode = source.readInt();
            options.maxSelection = source.readInt();
            options.allowGroups = ActivityStateChecker.readBoolean(source);

            // The lists come back as new ArrayLists; a null list written on the other side is read
            // back as null.
            options.primaryItems = source.readArrayList(Contact.class.getClassLoader());
            options.secondaryItems = source.readArrayList(Contact.class.getClassLoader());
            options.firstGroup =  source.readArrayList(ContactPoint.class.getClassLoader());
            options.secondGroup = source.readArrayList(ContactPoint.class.getClassLoader());
            options.thirdGroup = source.readArrayList(ContactPoint.class.getClassLoader());

            options.minSelected = source.readInt();
            options.preselectedPoints = source.readArrayList(ContactPoint.class.getClassLoader());
            options.disabledPoints = source.readArrayList(ContactPoint.class.getClassLoader());
            options.callType = (CallType) source.readValue(CallType.class.getClassLoader());
            options.subject = source.readString();

            return options;
        }

        @Override
        public ContactOptions[] newArray(int size) {
            return new ContactOptions[size];
        }
    };

    @Override
    public final int describeContents() {
        // No special contents (such as file descriptors) are written.
        return 0;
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
        dest.writeInt(selectionMode);
        dest.writeInt(maxSelection);
        ActivityStateChecker.writeBoolean(dest, allowGroups);

        dest.writeList(primaryItems);
        dest.writeList(secondaryItems);
        dest.writeList(firstGroup);
        dest.writeList(secondGroup);
        dest.writeList(thirdGroup);

        dest.writeInt(minSelected);
        dest.writeList(preselectedPoints);
        dest.writeList(disabledPoints);
        dest.writeValue(callType);
        dest.writeString(subject);
    }

}
