package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mime type, "type/subtype;name=value", split into its main type, sub type and parameters.
 */
public final class FileReference {

    private final String mimeType;
    private final String mainType;
    private final String subType;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public FileReference(String mimeType) {
        this.mimeType = mimeType == null ? "" : mimeType;
        String base = this.mimeType;
        int semicolon = base.indexOf(';');
        if (semicolon != -1) {
            for (String pair : base.substring(semicolon + 1).split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (!nameValue[0].isEmpty()) {
                    parameters.put(nameValue[0], nameValue.length == 2 ? nameValue[1] : "");
                }
            }
            base = base.substring(0, semicolon);
        }
        int slash = base.indexOf('/');
        if (slash != -1) {
            mainType = base.substring(0, slash).trim().toLowerCase();
            subType = base.substring(slash + 1).trim().toLowerCase();
        } else {
            mainType = base.trim().toLowerCase();
            subType = "";
        }
    }

    /** The part before '/', e.g. "image". */
    public String getMainType() {
        return mainType;
    }

    /** The part after '/', e.g. "png". */
    public String getSubType() {
        return subType;
    }

    /** Same as {@link #getSubType()}. */
    public String getSubtype() {
        return subType;
    }

    /**
     * The mime type: with flag 1, only "type/subtype"; otherwise as given, parameters included.
     */
    public String getMimeType(int flags) {
        if ((flags & 1) != 0) {
            return subType.isEmpty() ? mainType : mainType + '/' + subType;
        }
        return mimeType;
    }

    /** Same as {@link #getMimeType(int)}. */
    public String toString(int flags) {
        return getMimeType(flags);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FileReference && mimeType.equals(((FileReference) other).mimeType);
    }

    @Override
    public int hashCode() {
        return mimeType.hashCode();
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
