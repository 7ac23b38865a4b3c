/*
 * Read-only value object describing one attachment by id, name, type, path and count. The values
 * are set once by a constructor restricted to the library group and exposed only through getters.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class AttachmentInfo {

    private String id;
    private String name;
    private String type;
    private String path;
    private Integer count;

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public AttachmentInfo(@NonNull final String id, @NonNull final String name, @NonNull final String type, @NonNull final String path, @NonNull final Integer count) {
        super();
        this.id = id;
        this.name = name;
        this.type = type;
        this.path = path;
        this.count = count;
    }

    @NonNull
    public Integer getCount() {
        return this.count;
    }

    @NonNull
    public String getType() {
        return this.type;
    }

    @NonNull
    public String getPath() {
        return this.path;
    }

    @NonNull
    public String getId() {
        return this.id;
    }

    @NonNull
    public String getName() {
        return this.name;
    }
}
