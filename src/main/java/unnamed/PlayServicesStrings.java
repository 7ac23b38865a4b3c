package unnamed;

/**
 * String resources of the Play services library that the app looks up.
 */
public final class PlayServicesStrings {

    /** Shown when Play services reports a problem it does not name. */
    public static final int common_google_play_services_unknown_issue =
            com.google.android.gms.common.R.string.common_google_play_services_unknown_issue;

    private PlayServicesStrings() {
    }
}
