package unnamed;

/**
 * Who provides a sticker package of the store: the three parts it is stored as (in their stored
 * order: {@link #id}, {@link #name}, {@link #url}) and the {@link #type} of provider.
 */
public final class PackageProvider {
    public final String id;
    public final String name;
    public final int type;
    public final String url;

    public PackageProvider(String id, String name, int type, String url) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.url = url;
    }

    @Override
    public String toString() {
        return "PackageProvider{id=" + id + ", name=" + name + ", type=" + type + "}";
    }
}
