package unnamed;

/**
 * Names an api that requests are made against; the type parameter is the api's options type.
 */
public final class ApiDescriptor<O> {

    private final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
