// Stand-in for the COMLib SDK (not served by any registry): reads the file description of a file transfer push.
package com.dortatra.wcl.sdk.push;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses pushes that announce a file on the file transfer server: the RCS HTTP file transfer body
 * ({@code <file><file-info type="file"><file-size/><file-name/><content-type/><data url until/>}).
 */
public class PushWCSParser {
    private PushWCSParser() {
    }

    /**
     * The file (not thumbnail) description of a push body, or null when the body holds none or is
     * not XML. Stands for the push payload the network delivers.
     */
    public static File.Info parseFileInfo(String body) {
        if (body == null) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            Document document = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            NodeList infos = document.getElementsByTagName("file-info");
            for (int i = 0; i < infos.getLength(); i++) {
                Element info = (Element) infos.item(i);
                if (!"thumbnail".equals(info.getAttribute("type"))) {
                    Element data = first(info, "data");
                    String size = text(info, "file-size");
                    return new File.Info(size.isEmpty() ? 0 : Long.parseLong(size),
                            data == null ? "" : data.getAttribute("until"),
                            data == null ? "" : data.getAttribute("url"),
                            text(info, "file-name"), text(info, "content-type"));
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    private static String text(Element parent, String tag) {
        Element element = first(parent, tag);
        return element == null ? "" : element.getTextContent().trim();
    }

    /** A file announced by a push. */
    public static class File {
        private File() {
        }

        /** Where the file is and what it is. */
        public static class Info {
            private final long size;
            private final String validity;
            private final String url;
            private final String filename;
            private final String contentType;

            Info(long size, String validity, String url, String filename, String contentType) {
                this.size = size;
                this.validity = validity;
                this.url = url;
                this.filename = filename;
                this.contentType = contentType;
            }

            /** In bytes. */
            public long getSize() {
                return size;
            }

            /** Until when the server keeps the file, as the push gives it (an ISO 8601 time). */
            public String getValidity() {
                return validity;
            }

            public String getUrl() {
                return url;
            }

            public String getFilename() {
                return filename;
            }

            public String getContentType() {
                return contentType;
            }

            @Override
            public String toString() {
                return "Info{" + filename + ", " + contentType + ", " + size + " bytes, " + url + " until " + validity
                        + "}";
            }
        }
    }
}
