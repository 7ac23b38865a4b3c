// Stand-in for the COMLib SDK (not served by any registry): one vCard content line (group, name, parameters, value).
package com.dortatra.wcl.vcard;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A vCard property, {@code [group.]NAME[;PARAM=v1,v2]:value} (vCard 2.1, 3.0 and 4.0). The value is
 * kept as written in 3.0/4.0 (backslash escapes included); 2.1 quoted-printable values are decoded
 * when read.
 */
public class VCardProperty {
    public static final String VCARD_TELEPHONE = "TEL";
    public static final String VCARD_EMAIL = "EMAIL";
    public static final String VCARD_ORGANIZATION = "ORG";
    public static final String VCARD_TITLE = "TITLE";

    private static final int LINE_LENGTH = 75;

    private final String group;
    private final String name;
    /** Parameter names upper-case, in the order given; vCard 2.1 bare types go under TYPE. */
    private final LinkedHashMap<String, List<String>> params;
    private final String value;

    private VCardProperty(String group, String name, LinkedHashMap<String, List<String>> params, String value) {
        this.group = group;
        this.name = name;
        this.params = params;
        this.value = value;
    }

    /** Parses one unfolded content line; null when it has no name or no ':'. */
    static VCardProperty parse(String line) {
        int colon = indexOutsideQuotes(line, ':', 0);
        if (colon <= 0) {
            return null;
        }
        List<String> head = splitOutsideQuotes(line.substring(0, colon), ';');
        String fullName = head.get(0).trim();
        int dot = fullName.lastIndexOf('.');
        String group = dot >= 0 ? fullName.substring(0, dot) : "";
        String name = fullName.substring(dot + 1).toUpperCase(Locale.ROOT);
        if (name.isEmpty()) {
            return null;
        }
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        for (int i = 1; i < head.size(); i++) {
            String param = head.get(i).trim();
            int equals = param.indexOf('=');
            String key = equals >= 0 ? param.substring(0, equals).trim().toUpperCase(Locale.ROOT) : "TYPE";
            String values = equals >= 0 ? param.substring(equals + 1) : param;
            List<String> list = params.computeIfAbsent(key, k -> new ArrayList<>());
            for (String item : splitOutsideQuotes(values, ',')) {
                list.add(unquote(item.trim()));
            }
        }
        String value = line.substring(colon + 1);
        if (hasValue(params, "ENCODING", "QUOTED-PRINTABLE")) {
            List<String> charset = params.get("CHARSET");
            value = decodeQuotedPrintable(value, charset == null || charset.isEmpty() ? "UTF-8" : charset.get(0))
                    .replace("\r\n", "\\n").replace("\n", "\\n").replace("\r", "\\n");
            params.remove("ENCODING");
            params.remove("CHARSET");
        }
        return new VCardProperty(group, name, params, value);
    }

    /** Upper-case property name, such as TEL. */
    public String getName() {
        return name;
    }

    /** Whether the property has the type (TYPE=... or a PREF parameter for "pref"), case-insensitively. */
    public boolean hasType(String type) {
        if (type.equalsIgnoreCase("pref") && params.containsKey("PREF")) {
            return true;
        }
        return hasValue(params, "TYPE", type);
    }

    /** The value with backslash escapes resolved. */
    public String getText() {
        return unescape(value);
    }

    /** The value split at unescaped ';' (structured values such as N and ORG), each unescaped. */
    public List<String> getComponents() {
        List<String> components = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                current.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                components.add(unescape(current.toString()));
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        components.add(unescape(current.toString()));
        return components;
    }

    /** Inline binary data (ENCODING=b or BASE64, or a base64 data: URI), or null. */
    byte[] getBinary() {
        try {
            if (hasValue(params, "ENCODING", "b") || hasValue(params, "ENCODING", "BASE64")) {
                return Base64.getMimeDecoder().decode(value.trim());
            }
            int comma = value.indexOf(',');
            if (value.regionMatches(true, 0, "data:", 0, 5) && comma > 0
                    && value.substring(0, comma).toLowerCase(Locale.ROOT).endsWith(";base64")) {
                return Base64.getMimeDecoder().decode(value.substring(comma + 1).trim());
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    /** The content line, folded at 75 characters, lines ending in CRLF. */
    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        if (!group.isEmpty()) {
            line.append(group).append('.');
        }
        line.append(name);
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            line.append(';').append(param.getKey()).append('=');
            for (int i = 0; i < param.getValue().size(); i++) {
                String item = param.getValue().get(i);
                if (param.getKey().equals("ENCODING") && item.equalsIgnoreCase("BASE64")) {
                    item = "b";
                }
                boolean quote = item.indexOf(':') >= 0 || item.indexOf(';') >= 0 || item.indexOf(',') >= 0;
                line.append(i > 0 ? "," : "").append(quote ? "\"" + item + "\"" : item);
            }
        }
        line.append(':').append(value);
        StringBuilder folded = new StringBuilder();
        int start = 0;
        int width = LINE_LENGTH;
        while (line.length() - start > width) {
            int end = start + width;
            if (Character.isHighSurrogate(line.charAt(end - 1))) {
                end--;
            }
            folded.append(line, start, end).append("\r\n ");
            start = end;
            width = LINE_LENGTH - 1;
        }
        return folded.append(line, start, line.length()).append("\r\n").toString();
    }

    private static boolean hasValue(Map<String, List<String>> params, String key, String wanted) {
        List<String> values = params.get(key);
        if (values != null) {
            for (String item : values) {
                if (item.equalsIgnoreCase(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String unescape(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String unquote(String text) {
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")
                ? text.substring(1, text.length() - 1) : text;
    }

    private static int indexOutsideQuotes(String text, char wanted, int from) {
        boolean quoted = false;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == wanted && !quoted) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> splitOutsideQuotes(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int next;
        while ((next = indexOutsideQuotes(text, separator, start)) >= 0) {
            parts.add(text.substring(start, next));
            start = next + 1;
        }
        parts.add(text.substring(start));
        return parts;
    }

    private static String decodeQuotedPrintable(String text, String charsetName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        Charset charset;
        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalArgumentException e) {
            charset = StandardCharsets.UTF_8;
        }
        return new String(out.toByteArray(), charset);
    }
}
