/*
 * Serializable data for a map area: edges, timestamp, rotation and scale.
 */
package unnamed;

import java.io.Serializable;

public final class GeoBounds implements Serializable {
    /**
     * The fixed id keeps earlier serialized forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -3004689053607543335L;

    public double top;
    public double left;
    public double bottom;
    public double right;
    public long timestamp;
    public double rotation;
    public double scale;
}
