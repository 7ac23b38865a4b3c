package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;

/**
 * The key of a component in a {@link DependencyContainer}: its {@link #type} and the
 * {@link #qualifier} annotation that tells apart components of one type (null for none).
 */
public final class QualifiedKey<T> {

    @Nullable
    public final Class<? extends Annotation> qualifier;
    @NonNull
    public final Class<T> type;

    public QualifiedKey(@Nullable Class<? extends Annotation> qualifier, @NonNull Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    /** The key of the component of {@code type} without a qualifier. */
    @NonNull
    public static <T> QualifiedKey<T> unqualified(@NonNull Class<T> type) {
        return new QualifiedKey<>(null, type);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QualifiedKey)) {
            return false;
        }
        QualifiedKey<?> key = (QualifiedKey<?>) other;
        return type.equals(key.type) && (qualifier == null ? key.qualifier == null : qualifier.equals(key.qualifier));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + (qualifier == null ? 0 : qualifier.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return qualifier == null ? type.getName() : "@" + qualifier.getName() + " " + type.getName();
    }
}
