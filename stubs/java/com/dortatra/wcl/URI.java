// Stand-in for the COMLib SDK (not served by any registry): immutable sip/tel/sms URI with a parsing builder and E.164 phone usernames.
package com.dortatra.wcl;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A peer address: {@code sip:user@host[:port];params} (RFC 3261), {@code tel:number;params}
 * (RFC 3966) or {@code sms:number} (RFC 5724), with an optional display name (the alias). Phone
 * usernames are normalised to E.164 when built, so the same number written in different ways, or
 * under different schemes, is one peer: {@link #equals} and {@link #hashCode} follow
 * {@link URIUtils#compare}, which ignore the alias, the port and the parameters.
 */
public class URI implements Serializable {
    private static final long serialVersionUID = 1L;

    /** toString(int) formats: display name and parameters; scheme, user and host only; parameters. */
    private static final int FORMAT_FULL = 0;
    private static final int FORMAT_CLEAN = 1;
    private static final int FORMAT_URI = 2;

    private static final String SLOT_PARAMETER = "slot";
    private static final String USER_UNRESERVED = "-_.!~*'()&=+$,;?/";
    private static final String PARAM_UNRESERVED = "-_.!~*'()[]/:&+$";

    /** The schemes a URI can have. */
    public enum Schema {
        SCHEMA_UNKNOWN(""),
        SCHEMA_SIP("sip"),
        SCHEMA_TEL("tel"),
        SCHEMA_SMS("sms");

        private final String scheme;

        Schema(String scheme) {
            this.scheme = scheme;
        }

        /** The schema of a scheme name, case-insensitively; {@code sips} is SIP, anything else unknown. */
        public static Schema fromString(String scheme) {
            if (scheme != null) {
                String lower = scheme.toLowerCase(Locale.ROOT);
                if (lower.equals("sips")) {
                    return SCHEMA_SIP;
                }
                for (Schema schema : values()) {
                    if (schema != SCHEMA_UNKNOWN && schema.scheme.equals(lower)) {
                        return schema;
                    }
                }
            }
            return SCHEMA_UNKNOWN;
        }
    }

    private final String scheme;
    /** The username as written (unescaped), without the SIP password or tel parameters. */
    private final String user;
    /** The normalised phone number when the username is one, otherwise null. */
    private final String number;
    private final String host;
    private final int port;
    /** URI parameters, names lower-case, in the order given; a flag parameter maps to "". */
    private final LinkedHashMap<String, String> params;
    private final String alias;

    /** The empty URI, which is not valid. */
    public URI() {
        this.scheme = "";
        this.user = "";
        this.number = null;
        this.host = "";
        this.port = -1;
        this.params = new LinkedHashMap<>();
        this.alias = "";
    }

    private URI(Builder builder) {
        this.scheme = builder.scheme;
        this.user = builder.user;
        this.number = builder.number;
        this.host = builder.host;
        this.port = builder.port;
        this.params = new LinkedHashMap<>(builder.params);
        this.alias = builder.alias;
    }

    /** Lower-case scheme ({@code sip}, {@code sips}, {@code tel}, {@code sms}), "" when empty. */
    public String getScheme() {
        return scheme;
    }

    /** The username, in E.164 form when it is a phone number. */
    public String getUsername() {
        return getUsername(true);
    }

    /**
     * @param normalized true for the normalised phone number, false for the username as written
     */
    public String getUsername(boolean normalized) {
        return normalized && number != null ? number : user;
    }

    /** Lower-case host, "" for tel and sms URIs. */
    public String getHost() {
        return host;
    }

    /** The display name, "" when there is none. */
    public String getAlias() {
        return alias;
    }

    /** The value of a URI parameter ("" for a flag parameter), or null when it is absent. */
    public String getExtraParameter(String name) {
        return name == null ? null : params.get(name.toLowerCase(Locale.ROOT));
    }

    /** A SIP URI needs a host; a tel or sms URI needs a number. The empty URI is not valid. */
    public boolean isValid() {
        switch (scheme) {
            case "sip":
            case "sips":
                return !host.isEmpty();
            case "tel":
            case "sms":
                return number != null && !number.isEmpty();
            default:
                return false;
        }
    }

    /** Whether the username is a phone number in valid E.164 form. */
    public boolean isPhoneNumberValid() {
        return PhoneNumberHelper.isE164(number);
    }

    /**
     * The URI as text: format 1 is the clean URI (scheme, user and host only), format 2 the URI with
     * its port and parameters, any other format adds the display name. Null for the empty URI.
     */
    public String toString(int format) {
        if (scheme.isEmpty()) {
            return null;
        }
        if (format == FORMAT_CLEAN) {
            return format(false);
        }
        if (format == FORMAT_URI || alias.isEmpty()) {
            return format(true);
        }
        return "\"" + alias.replace("\\", "\\\\").replace("\"", "\\\"") + "\" <" + format(true) + ">";
    }

    @Override
    public String toString() {
        String text = toString(FORMAT_FULL);
        return text == null ? "" : text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof URI && identity().equals(((URI) other).identity());
    }

    @Override
    public int hashCode() {
        return identity().hashCode();
    }

    /** What two URIs must share to be the same peer: the phone number, or SIP user and host. */
    String identity() {
        if (scheme.isEmpty()) {
            return "";
        }
        if (number != null) {
            return "tel:" + number;
        }
        return "sip:" + user + "@" + host;
    }

    private String format(boolean withParams) {
        StringBuilder sb = new StringBuilder(scheme).append(':');
        boolean global = number != null && number.startsWith("+");
        if (scheme.equals("tel") || scheme.equals("sms")) {
            sb.append(escape(number, "+*"));
        } else if (!user.isEmpty()) {
            sb.append(global ? number : escape(user, USER_UNRESERVED)).append('@');
        }
        sb.append(host);
        if (withParams) {
            if (port >= 0) {
                sb.append(':').append(port);
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                sb.append(';').append(escape(param.getKey(), PARAM_UNRESERVED));
                if (!param.getValue().isEmpty()) {
                    sb.append('=').append(escape(param.getValue(), PARAM_UNRESERVED));
                }
            }
        }
        return sb.toString();
    }

    /** Percent-encodes (UTF-8) every character that is not alphanumeric or in {@code allowed}. */
    private static String escape(String text, String allowed) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || allowed.indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    private static String unescape(String text) {
        if (text.indexOf('%') < 0) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()
                    && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Builds a URI from text (a SIP, tel or sms URI, with or without a display name, a bare
     * {@code user@host}, or a plain phone number) or from another URI.
     */
    public static class Builder {
        private String scheme = "";
        private String user = "";
        private String number;
        private String host = "";
        private int port = -1;
        private LinkedHashMap<String, String> params = new LinkedHashMap<>();
        private String alias = "";
        private final boolean valid;

        /**
         * @param text        the address to parse
         * @param countryCode used to put national phone numbers in E.164 form, may be empty
         */
        public Builder(String text, String countryCode) {
            boolean parsed = text != null && parse(text.trim(), countryCode == null ? "" : countryCode);
            if (!parsed) {
                scheme = "";
                user = "";
                number = null;
                host = "";
                port = -1;
                params = new LinkedHashMap<>();
                alias = "";
            }
            valid = parsed;
        }

        public Builder(URI uri) {
            if (uri != null) {
                scheme = uri.scheme;
                user = uri.user;
                number = uri.number;
                host = uri.host;
                port = uri.port;
                params = new LinkedHashMap<>(uri.params);
                alias = uri.alias;
            }
            valid = uri != null && uri.isValid();
        }

        /** Whether the text parsed into a valid URI. */
        public boolean isValid() {
            return valid;
        }

        public Builder setAlias(String alias) {
            this.alias = alias == null ? "" : alias;
            return this;
        }

        /** The URI, or the empty URI when the builder is not valid. */
        public URI build() {
            return valid ? new URI(this) : new URI();
        }

        /** A copy of the URI with the SIM slot parameter set, or removed for a negative slot. */
        public static URI setSlotParameter(URI uri, int slot) {
            if (uri == null) {
                return null;
            }
            Builder builder = new Builder(uri);
            if (slot < 0) {
                builder.params.remove(SLOT_PARAMETER);
            } else {
                builder.params.put(SLOT_PARAMETER, Integer.toString(slot));
            }
            return builder.build();
        }

        private boolean parse(String text, String countryCode) {
            String address = text;
            int open = address.indexOf('<');
            if (open >= 0 && address.endsWith(">")) {
                alias = unquote(address.substring(0, open).trim());
                address = address.substring(open + 1, address.length() - 1).trim();
            }
            int colon = address.indexOf(':');
            String name = colon > 0 ? address.substring(0, colon) : "";
            if (!name.matches("[A-Za-z][A-Za-z0-9+.\\-]*")) {
                if (address.indexOf('@') > 0) {
                    return parseSip("sip", address, countryCode);
                }
                return PhoneNumberHelper.normalize(address, countryCode) != null
                        && parseTel("tel", address, countryCode);
            }
            String lower = name.toLowerCase(Locale.ROOT);
            String rest = address.substring(colon + 1);
            switch (lower) {
                case "sip":
                case "sips":
                    return parseSip(lower, rest, countryCode);
                case "tel":
                case "sms":
                    return parseTel(lower, rest, countryCode);
                default:
                    return false;
            }
        }

        private boolean parseSip(String sipScheme, String rest, String countryCode) {
            int at = rest.indexOf('@');
            String userInfo = at >= 0 ? rest.substring(0, at) : "";
            String hostPart = at >= 0 ? rest.substring(at + 1) : rest;
            int headers = hostPart.indexOf('?');
            if (headers >= 0) {
                hostPart = hostPart.substring(0, headers);
            }
            int password = userInfo.indexOf(':');
            if (password >= 0) {
                userInfo = userInfo.substring(0, password);
            }
            String[] parts = hostPart.split(";", -1);
            if (!parseHostPort(parts[0]) || !parseParams(parts, 1)) {
                return false;
            }
            scheme = sipScheme;
            user = unescape(userInfo);
            // A telephone-subscriber user part: user=phone, or a global number.
            if ("phone".equals(params.get("user")) || user.startsWith("+")) {
                String[] userParts = user.split(";", -1);
                String context = null;
                for (int i = 1; i < userParts.length; i++) {
                    if (userParts[i].toLowerCase(Locale.ROOT).startsWith("phone-context=")) {
                        context = userParts[i].substring("phone-context=".length());
                    }
                }
                String phone = phoneNumber(userParts[0], context, countryCode);
                if (phone != null) {
                    user = userParts[0];
                    number = phone;
                }
            }
            return true;
        }

        private boolean parseTel(String telScheme, String rest, String countryCode) {
            int query = rest.indexOf('?');
            String value = query >= 0 ? rest.substring(0, query) : rest;
            String[] parts = value.split(";", -1);
            String raw = unescape(parts[0]);
            int comma = raw.indexOf(',');
            if (telScheme.equals("sms") && comma >= 0) {
                raw = raw.substring(0, comma);
            }
            if (!parseParams(parts, 1)) {
                return false;
            }
            String phone = phoneNumber(raw, params.get("phone-context"), countryCode);
            if (phone == null) {
                return false;
            }
            if (phone.startsWith("+")) {
                params.remove("phone-context");
            }
            scheme = telScheme;
            user = raw.trim();
            number = phone;
            return true;
        }

        /** E.164 form of a number, using an RFC 3966 global phone-context before the country code. */
        private static String phoneNumber(String raw, String context, String countryCode) {
            if (context != null && context.startsWith("+") && !raw.trim().startsWith("+")) {
                String prefix = PhoneNumberHelper.normalize(context, "");
                String local = PhoneNumberHelper.normalize(raw, "");
                if (prefix != null && local != null && prefix.matches("\\+[0-9]+") && local.matches("[0-9]+")) {
                    return prefix + local;
                }
            }
            return PhoneNumberHelper.normalize(raw, countryCode);
        }

        private boolean parseHostPort(String hostPort) {
            String portText = "";
            if (hostPort.startsWith("[")) {
                int end = hostPort.indexOf(']');
                if (end < 0) {
                    return false;
                }
                host = hostPort.substring(0, end + 1);
                portText = hostPort.substring(end + 1);
            } else {
                int colon = hostPort.indexOf(':');
                host = colon >= 0 ? hostPort.substring(0, colon) : hostPort;
                portText = colon >= 0 ? hostPort.substring(colon) : "";
                if (!host.matches("[A-Za-z0-9.\\-_]+")) {
                    return false;
                }
            }
            host = host.toLowerCase(Locale.ROOT);
            if (!portText.isEmpty()) {
                if (!portText.matches(":[0-9]{1,5}")) {
                    return false;
                }
                port = Integer.parseInt(portText.substring(1));
            }
            return true;
        }

        private boolean parseParams(String[] parts, int from) {
            for (int i = from; i < parts.length; i++) {
                if (parts[i].isEmpty()) {
                    continue;
                }
                int equals = parts[i].indexOf('=');
                String key = unescape(equals >= 0 ? parts[i].substring(0, equals) : parts[i]).trim();
                if (key.isEmpty()) {
                    return false;
                }
                params.put(key.toLowerCase(Locale.ROOT), equals >= 0 ? unescape(parts[i].substring(equals + 1)) : "");
            }
            return true;
        }

        private static String unquote(String displayName) {
            if (displayName.length() < 2 || !displayName.startsWith("\"") || !displayName.endsWith("\"")) {
                return displayName;
            }
            StringBuilder sb = new StringBuilder();
            String inner = displayName.substring(1, displayName.length() - 1);
            for (int i = 0; i < inner.length(); i++) {
                char c = inner.charAt(i);
                if (c == '\\' && i + 1 < inner.length()) {
                    c = inner.charAt(++i);
                }
                sb.append(c);
            }
            return sb.toString();
        }
    }
}
