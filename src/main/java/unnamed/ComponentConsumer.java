package unnamed;

/** A component that the heart-beat service of an {@link AppInstance} reports to (a set component). */
public interface ComponentConsumer {
}
