// Stand-in for the core library's configuration node accessor (mellano.core.config), written from the project's calls.
package mellano.core.config;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Read access to one element of an XML configuration document. */
public class CNodeAccessor {

    private final Element node;
    private final String source;

    public CNodeAccessor(Element node, String source) {
        this.node = node;
        this.source = source;
    }

    /**
     * Parses the XML document at url (a URL, or a class path resource name) and selects the
     * element that xpath names (the root element when xpath is null or empty).
     */
    public static CNodeAccessor load(String xpath, String url) throws Exception {
        if (url == null || url.trim().length() == 0) {
            throw new IllegalArgumentException("configuration URL is not set");
        }
        String u = url.trim();
        URL location = u.indexOf(':') > 1 ? new URL(u) : CNodeAccessor.class.getResource(u.startsWith("/") ? u : "/" + u);
        if (location == null) {
            throw new java.io.FileNotFoundException("configuration not found: " + u);
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        Document doc;
        try (InputStream in = location.openStream()) {
            doc = dbf.newDocumentBuilder().parse(in, location.toExternalForm());
        }
        Element elem = doc.getDocumentElement();
        if (xpath != null && xpath.trim().length() > 0) {
            Node found = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath.trim(), doc, XPathConstants.NODE);
            if (!(found instanceof Element)) {
                throw new IllegalArgumentException("no element for xpath " + xpath + " in " + u);
            }
            elem = (Element) found;
        }
        return new CNodeAccessor(elem, location.toExternalForm());
    }

    public String getName() {
        return node.getTagName();
    }

    public String toString() {
        return "CNodeAccessor[" + getName() + " from " + source + "]";
    }
}
