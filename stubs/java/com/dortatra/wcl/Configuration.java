// Stand-in for the COMLib SDK (not served by any registry): the provisioned configuration, read by path.
package com.dortatra.wcl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values of the configuration document, each under its path such as "/application/im/ftautaccept". */
public class Configuration {
    /** Thrown when the configuration has no value at the path. */
    public static class ConfigNotFound extends Exception {
        public ConfigNotFound(String path) {
            super("No configuration value at " + path);
        }
    }

    private final Map<String, List<String>> values = new HashMap<>();

    /** A configuration holding the given values; the map is copied. */
    public Configuration(Map<String, List<String>> values) {
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            this.values.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public List<String> getStringList(String path) throws ConfigNotFound {
        List<String> list = values.get(path);
        if (list == null) {
            throw new ConfigNotFound(path);
        }
        return new ArrayList<>(list);
    }
}
