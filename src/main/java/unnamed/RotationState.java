package unnamed;

/**
 * Current rotation of an edited item, in degrees.
 */
public class RotationState {

    /** Rotation angle in degrees. */
    public float angle;
}
