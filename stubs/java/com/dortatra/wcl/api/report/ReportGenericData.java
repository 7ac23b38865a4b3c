// Stand-in for the COMLib SDK (not served by any registry): one analytics event with its payload.
package com.dortatra.wcl.api.report;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named event and the key/value pairs that go with it, in the order they were added. */
public class ReportGenericData {
    private final String description;
    private final LinkedHashMap<String, String> payload = new LinkedHashMap<>();

    private ReportGenericData(String description) {
        this.description = description;
    }

    /** An event of the app's own reporting. */
    public static ReportGenericData makeInternalReportEvent(String name) {
        return new ReportGenericData(name);
    }

    /** Adds a pair; a later value under the same key replaces the earlier one. */
    public void addPayload(String key, String value) {
        payload.put(key, value);
    }

    /** The event name. */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(description).append('{');
        String separator = "";
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            text.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = ", ";
        }
        return text.append('}').toString();
    }
}
