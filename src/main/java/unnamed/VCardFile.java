package unnamed;

/**
 * A vCard file (.vcf) on the device, by its full path; its contacts are read with
 * {@link com.dortatra.wcl.vcard.VCard#loadFromFile(String)}.
 */
public final class VCardFile {

    public final String path;

    public VCardFile(String path) {
        this.path = path;
    }
}
