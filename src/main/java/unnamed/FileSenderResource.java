package unnamed;

/**
 * Data of a resource handed to the file sender, kept with each resolved recipient
 * ({@link RawRecipient#fileSenderResource}). No caller reads its contents yet.
 */
public class FileSenderResource {
}
