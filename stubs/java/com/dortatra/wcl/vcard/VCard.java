// Stand-in for the COMLib SDK (not served by any registry): a vCard (2.1/3.0/4.0) read from and written as text.
package com.dortatra.wcl.vcard;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** One contact card: its properties in the order they were read. */
public class VCard {
    private final List<VCardProperty> properties;

    private VCard(List<VCardProperty> properties) {
        this.properties = properties;
    }

    /** The cards in a .vcf file (UTF-8); an empty list when the file cannot be read or has none. */
    public static List<VCard> loadFromFile(String path) {
        if (path == null) {
            return new ArrayList<>();
        }
        try {
            return parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The cards in vCard text: lines unfolded, BEGIN:VCARD ... END:VCARD blocks, nested cards skipped. */
    static List<VCard> parse(String text) {
        List<VCard> cards = new ArrayList<>();
        List<VCardProperty> current = null;
        int depth = 0;
        for (String line : unfold(text)) {
            VCardProperty property = VCardProperty.parse(line);
            if (property == null) {
                continue;
            }
            boolean isCardMarker = property.getText().trim().equalsIgnoreCase("VCARD");
            if (property.getName().equals("BEGIN") && isCardMarker) {
                if (depth++ == 0) {
                    current = new ArrayList<>();
                }
            } else if (property.getName().equals("END") && isCardMarker) {
                if (depth > 0 && --depth == 0) {
                    cards.add(new VCard(current));
                    current = null;
                }
            } else if (depth == 1) {
                current.add(property);
            }
        }
        return cards;
    }

    /** FN, or else the N parts in reading order (prefix, given, middle, family, suffix); null if none. */
    public List<VCardProperty> getProperties() {
        return Collections.unmodifiableList(properties);
    }

    public String getFullName() {
        VCardProperty formatted = preferred("FN");
        if (formatted != null && !formatted.getText().trim().isEmpty()) {
            return formatted.getText().trim();
        }
        VCardProperty name = preferred("N");
        if (name == null) {
            return null;
        }
        List<String> parts = name.getComponents();
        StringBuilder sb = new StringBuilder();
        for (int index : new int[] {3, 1, 2, 0, 4}) {
            String part = index < parts.size() ? parts.get(index).trim() : "";
            if (!part.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** The preferred (or first) EMAIL, or null. */
    public String getEmail() {
        VCardProperty email = preferred(VCardProperty.VCARD_EMAIL);
        return email == null ? null : email.getText().trim();
    }

    /** The preferred (or first) TEL, without a vCard 4.0 {@code tel:} prefix, or null. */
    public String getPhoneNumber() {
        VCardProperty phone = preferred(VCardProperty.VCARD_TELEPHONE);
        if (phone == null) {
            return null;
        }
        String number = phone.getText().trim();
        if (number.toLowerCase(Locale.ROOT).startsWith("tel:")) {
            number = number.substring(4);
            int params = number.indexOf(';');
            return params >= 0 ? number.substring(0, params) : number;
        }
        return number;
    }

    /** The bytes of the first inline PHOTO, or null when there is none or it is only a link. */
    public byte[] getPhoto() {
        for (VCardProperty property : properties) {
            if (property.getName().equals("PHOTO")) {
                byte[] data = property.getBinary();
                if (data != null) {
                    return data;
                }
            }
        }
        return null;
    }

    /** The card as vCard text with CRLF line ends, VERSION first (3.0 when the card had none). */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\n");
        VCardProperty version = preferred("VERSION");
        sb.append(version != null ? version.toString() : "VERSION:3.0\r\n");
        for (VCardProperty property : properties) {
            if (property != version) {
                sb.append(property);
            }
        }
        return sb.append("END:VCARD\r\n").toString();
    }

    /** The first property of the name marked as preferred, else the first of the name, else null. */
    private VCardProperty preferred(String name) {
        VCardProperty first = null;
        for (VCardProperty property : properties) {
            if (property.getName().equals(name)) {
                if (property.hasType("pref")) {
                    return property;
                }
                if (first == null) {
                    first = property;
                }
            }
        }
        return first;
    }

    /**
     * Logical lines: a line starting with a space or tab continues the previous one, and a
     * quoted-printable line ending in '=' (vCard 2.1 soft break) runs on into the next.
     */
    private static List<String> unfold(String text) {
        if (text == null) {
            return Collections.emptyList();
        }
        String body = text.startsWith("\ufeff") ? text.substring(1) : text;
        List<String> lines = new ArrayList<>();
        StringBuilder current = null;
        boolean softBreak = false;
        for (String line : body.split("\r\n|\r|\n")) {
            if (current != null && (softBreak || !line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t'))) {
                current.append(softBreak ? line : line.substring(1));
            } else {
                if (current != null) {
                    lines.add(current.toString());
                }
                current = new StringBuilder(line);
            }
            String logical = current.toString();
            int colon = logical.indexOf(':');
            softBreak = colon > 0 && logical.substring(0, colon).toUpperCase(Locale.ROOT).contains("QUOTED-PRINTABLE")
                    && logical.endsWith("=");
            if (softBreak) {
                current.setLength(current.length() - 1);
            }
        }
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }
}
