package unnamed;

/** A brush of the sketch: the width, in dp, of the strokes it draws. */
public final class Brush {
    public final float width;

    public Brush(float width) {
        this.width = width;
    }
}
