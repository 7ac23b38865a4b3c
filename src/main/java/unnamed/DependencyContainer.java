package unnamed;

import com.google.firebase.inject.Provider;

import java.util.Set;

/** The components that a {@link ServiceFactory} makes its service from, by type or by {@link QualifiedKey}. */
public interface DependencyContainer {

    /** The component of {@code type}. */
    <T> T get(Class<T> type);

    /** The component of {@code key}'s type and qualifier. */
    <T> T getQualified(QualifiedKey<T> key);

    /** A provider of the component of {@code type}, which may be made later. */
    <T> Provider<T> getProvider(Class<T> type);

    /** Every component registered under {@code key} (a set component). */
    <T> Set<T> setOf(QualifiedKey<T> key);
}
