/*
 * Setting entry for a custom layout row that adds a layout name and class to the base setting's
 * type and id. clone and duplicate build from the base copy constructor and then copy both fields.
 * mergeFrom fills only the fields still null from a newer version, and equals and hashCode both
 * include the two fields so they stay consistent.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Request to build a custom layout
 */
public class CustomLayoutRequest extends BaseSetting {
    public String layoutName;
    public Class layoutClass;

    public CustomLayoutRequest(@NonNull String id) {
        super(SettingType.CUSTOM_LAYOUT, id);
    }

    public CustomLayoutRequest(BaseSetting otherValue) {
        super(otherValue);
    }

    /**
     * otherValue must be a CustomLayoutListItem, or the cast throws ClassCastException.
     */
    public CustomLayoutRequest(@NonNull SettingsListItem otherValue) {
        super(otherValue);
        CustomLayoutListItem item = (CustomLayoutListItem) otherValue;
        this.layoutName = item.layoutName;
        this.layoutClass = item.layoutClass;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The BaseSetting constructor used here leaves layoutName and layoutClass unset, so they
        // are copied explicitly afterwards.
        CustomLayoutRequest copy = new CustomLayoutRequest(this);
        copy.layoutName = this.layoutName;
        copy.layoutClass = this.layoutClass;
        return copy;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CustomLayoutRequest)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        CustomLayoutRequest that = (CustomLayoutRequest) o;

        // Returns false when either the name or the class differs; Objects.equals treats two nulls
        // as equal.
        return !Objects.equals(layoutName, that.layoutName) ||
                !Objects.equals(layoutClass, that.layoutClass) ?
                false :
                true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), layoutName, layoutClass);
    }

    @Override
    public final BaseSetting duplicate() {
        CustomLayoutRequest copy = new CustomLayoutRequest(this);
        copy.layoutName = this.layoutName;
        copy.layoutClass = this.layoutClass;
        return copy;
    }

    @Override
    public final BaseSetting.SettingBehavior getBehavior() {
        // The cast throws ClassCastException if behavior holds a SettingBehavior that is not a
        // CustomLayoutBuilder.
        return (CustomLayoutBuilder) behavior;
    }

    @Override
    public final void mergeFrom(@NonNull BaseSetting newRequestVersion) {
        super.mergeFrom(newRequestVersion);

        // If newRequestVersion is not a CustomLayoutRequest, this cast fails after the base merge
        // has already been applied.
        CustomLayoutRequest newRequest = (CustomLayoutRequest) newRequestVersion;

        // Existing non-null values win: a request with layoutName "a" and a null class, merged
        // with one holding "b" and a class, keeps "a" and takes the class.
        if (getBehavior() == null) {
            this.behavior = newRequest.behavior;
        }
        if (layoutName == null) {
            layoutName = newRequest.layoutName;
        }
        if (layoutClass == null) {
            layoutClass = newRequest.layoutClass;
        }
    }

    public CustomLayoutRequest(SettingType type, String id) {
        super(type, id);
    }

    /**
     * Behavior that builds the custom layout
     */
    public static abstract class CustomLayoutBuilder extends BaseSetting.SettingBehavior {
        /** Builds what the row shows; a row that only runs an action ({@link #onAction()}) has nothing to build. */
        public void build() {
        }
    }
}
