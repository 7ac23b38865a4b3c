package unnamed;

/**
 * A protobuf-style message: a set of numbered fields, some of which may be extensions.
 */
public interface MessageLite {
}
