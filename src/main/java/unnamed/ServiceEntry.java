package unnamed;

/** A premium service in the server's list: its product code and name. */
public final class ServiceEntry {
    public String code;
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
