package unnamed;

/**
 * A unique sentinel value, told apart by identity and printed by its name.
 */
public final class Marker {
    public final String name;

    public Marker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return '<' + name + '>';
    }
}
