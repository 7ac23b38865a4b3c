package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A language offered by the language picker (read from the bundled languages list): its code and
 * its name. It is handed back to the screen that opened the picker.
 */
public final class LanguageItem implements Parcelable {
    private final String code;
    private final String name;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<LanguageItem> CREATOR = new Creator<LanguageItem>() {
        @Override
        public LanguageItem createFromParcel(Parcel source) {
            return new LanguageItem(source.readString(), source.readString());
        }

        @Override
        public LanguageItem[] newArray(int size) {
            return new LanguageItem[size];
        }
    };
}
