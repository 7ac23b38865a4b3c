package unnamed;

/** A screen of a shared sketch or map session that can be closed from its buttons. */
public interface SketchMapHost {

    /** Closes the screen. */
    void close();
}
