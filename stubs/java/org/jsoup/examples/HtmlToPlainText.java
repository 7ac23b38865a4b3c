// Stand-in for jsoup's example class HtmlToPlainText (org.jsoup.examples), which the jsoup 1.14.3 jar on the class path does not ship.
package org.jsoup.examples;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * Turns HTML into plain text: the text of the nodes in document order, with line breaks around
 * block elements (paragraphs, headings, list items, table rows, divisions) and at {@code br}.
 */
public class HtmlToPlainText {

    /** The plain text of {@code element} and everything inside it. */
    public String getPlainText(Element element) {
        FormattingVisitor formatter = new FormattingVisitor();
        NodeTraversor.traverse(formatter, element);
        return formatter.toString();
    }

    /** Collects the text while the tree is walked. */
    private static final class FormattingVisitor implements NodeVisitor {
        private final StringBuilder text = new StringBuilder();

        @Override
        public void head(Node node, int depth) {
            String name = node.nodeName();
            if (node instanceof TextNode) {
                text.append(((TextNode) node).text());
            } else if (name.equals("li")) {
                append("\n * ");
            } else if (name.equals("dt")) {
                append("  ");
            } else if (StringUtil.in(name, "p", "h1", "h2", "h3", "h4", "h5", "tr")) {
                append("\n");
            }
        }

        @Override
        public void tail(Node node, int depth) {
            String name = node.nodeName();
            if (StringUtil.in(name, "br", "dd", "dt", "p", "h1", "h2", "h3", "h4", "h5", "div")) {
                append("\n");
            }
        }

        private void append(String value) {
            if (value.equals(" ") && (text.length() == 0 || StringUtil.in(text.substring(text.length() - 1), " ", "\n"))) {
                return;
            }
            text.append(value);
        }

        @Override
        public String toString() {
            return text.toString().trim();
        }
    }
}
