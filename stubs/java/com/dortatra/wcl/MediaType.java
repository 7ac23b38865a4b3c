// Stand-in for the COMLib SDK (not served by any registry): a MIME media type (RFC 2045) such as text/plain.
package com.dortatra.wcl;

import java.util.Locale;

/** A media type: major type, minor type and the parameters as written ({@code ; charset=utf-8}). */
public class MediaType {
    private final String majorType;
    private final String minorType;
    private final String parameters;

    /** Parses {@code major/minor[;parameters]}; null or text without a slash gives an empty type. */
    public MediaType(String type) {
        String text = type == null ? "" : type.trim();
        int semicolon = text.indexOf(';');
        String base = semicolon < 0 ? text : text.substring(0, semicolon).trim();
        parameters = semicolon < 0 ? "" : text.substring(semicolon + 1).trim();
        int slash = base.indexOf('/');
        majorType = slash < 0 ? "" : base.substring(0, slash).trim().toLowerCase(Locale.ROOT);
        minorType = slash < 0 ? "" : base.substring(slash + 1).trim().toLowerCase(Locale.ROOT);
    }

    private MediaType(String majorType, String minorType, String parameters) {
        this.majorType = majorType;
        this.minorType = minorType;
        this.parameters = parameters;
    }

    /**
     * @param format 0 with the parameters, any other value {@code major/minor} only
     */
    public String toString(int format) {
        String base = majorType.isEmpty() && minorType.isEmpty() ? "" : majorType + "/" + minorType;
        return format == 0 && !parameters.isEmpty() ? base + "; " + parameters : base;
    }

    @Override
    public String toString() {
        return toString(0);
    }

    /** Same as {@link #toString(int)}. */
    public String toTypeString(int format) {
        return toString(format);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaType)) {
            return false;
        }
        MediaType type = (MediaType) other;
        return majorType.equals(type.majorType) && minorType.equals(type.minorType);
    }

    @Override
    public int hashCode() {
        return majorType.hashCode() * 31 + minorType.hashCode();
    }

    /** Builds a media type from its parts. */
    public static class Builder {
        private String majorType = "";
        private String minorType = "";

        public Builder setMajorType(String majorType) {
            this.majorType = majorType == null ? "" : majorType.trim().toLowerCase(Locale.ROOT);
            return this;
        }

        public Builder setMinorType(String minorType) {
            this.minorType = minorType == null ? "" : minorType.trim().toLowerCase(Locale.ROOT);
            return this;
        }

        public MediaType build() {
            return new MediaType(majorType, minorType, "");
        }
    }
}
