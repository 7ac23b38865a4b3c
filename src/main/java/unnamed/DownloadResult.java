package unnamed;

/**
 * The data type a URL download produced, as passed to {@link UrlDownloadCallback}; its callers
 * use only the type.
 */
public interface DownloadResult {
}
