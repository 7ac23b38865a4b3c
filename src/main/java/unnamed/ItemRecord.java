/*
 * A data record whose fields are bound to JSON keys through @JsonName; only id and status have
 * getters, while type and name are held without accessors.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ItemRecord {
    @JsonName(value = "id")
    private String id;
    @JsonName(value = "type")
    private String type;
    @JsonName(value = "name")
    private String name;
    @JsonName(value = "status")
    private int status;

    @NonNull
    public final String getId() {
        return id;
    }
    public final int getStatus() {
        return status;
    }
}
