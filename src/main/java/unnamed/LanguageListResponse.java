package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The bundled languages list (a JSON object holding the array "languages"). */
public final class LanguageListResponse {
    private List<LanguageItem> languages;

    public List<LanguageItem> getLanguages() {
        return languages != null ? languages : new ArrayList<>();
    }
}
