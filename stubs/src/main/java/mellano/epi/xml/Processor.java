// Stand-in for the platform's XML reader (mellano.epi.xml): parses text into XmlElements with the JDK's DOM parser.
package mellano.epi.xml;

import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.epi.xml.internal.XmlElementCls;

/**
 * Parses XML into XmlElements bound to the document's grammar (its DOCTYPE system id or
 * xsi:noNamespaceSchemaLocation, looked up in the XmlGrammarManager; else the first registered grammar
 * declaring the root tag). Elements the grammar declares are
 * instances of their element class; undeclared children and attributes become extra elements/attributes.
 */
public class Processor {

    /** True: generated documents name their grammar by file name alone; false: by the full configured location. */
    public static boolean grammarLocationSet = true;

    public XmlElement parse(String xml, boolean validate) throws XmlParseException {
        return parse(xml, validate, null);
    }

    /** Parses with the given grammar, or the document's own when null. DTD validation when asked and the text has a DOCTYPE. */
    public XmlElement parse(String xml, boolean validate, Grammar grammar) throws XmlParseException {
        Document doc = parseDocument(xml, validate && xml.contains("<!DOCTYPE"));
        Element root = doc.getDocumentElement();
        if (grammar == null) {
            String loc = doc.getDoctype() != null ? doc.getDoctype().getSystemId() : null;
            if (loc == null) {
                loc = root.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation");
                if (loc.length() == 0) {
                    loc = root.getAttribute("xsi:noNamespaceSchemaLocation");
                }
            }
            grammar = XmlGrammarManagerFactory.get().findByLocation(loc);
            if (grammar == null) {
                grammar = XmlGrammarManagerFactory.get().findDeclaring(root.getLocalName() != null ? root.getLocalName() : root.getTagName());
            }
        }
        return toElement(root, grammar);
    }

    public static Document parseDocument(String xml, boolean validate) throws XmlParseException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setValidating(validate);
            if (!validate) {
                f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            DocumentBuilder db = f.newDocumentBuilder();
            db.setEntityResolver((publicId, systemId) -> {
                URL url = grammarUrl(systemId);
                InputSource s = url != null ? new InputSource(url.toExternalForm()) : new InputSource(new StringReader(""));
                s.setSystemId(url != null ? url.toExternalForm() : systemId);
                return s;
            });
            db.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {
                }

                public void error(SAXParseException e) throws SAXParseException {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXParseException {
                    throw e;
                }
            });
            String text = xml.startsWith("\uFEFF") ? xml.substring(1) : xml;
            return db.parse(new InputSource(new StringReader(text.stripLeading())));
        } catch (Exception e) {
            throw new XmlParseException("XML parse error: " + e.getMessage(), e);
        }
    }

    private static URL grammarUrl(String systemId) {
        if (systemId == null) {
            return null;
        }
        try {
            URL u = Grammar.resolve(systemId);
            if (u != null && (!"file".equals(u.getProtocol()) || new java.io.File(u.toURI()).isFile())) {
                return u;
            }
        } catch (Exception e) {
            // fall through to the registered grammar
        }
        Grammar g = XmlGrammarManagerFactory.get().find(Grammar.baseName(systemId));
        return g == null ? null : Grammar.resolve(g.getLocation());
    }

    static XmlElement toElement(Element node, Grammar grammar) throws XmlParseException {
        String tag = node.getLocalName() != null ? node.getLocalName() : node.getTagName();
        XmlElement el;
        GrammarElement ge = grammar == null ? null : grammar.findElement(tag);
        try {
            el = ge != null ? ge.newInstance() : new XmlElementCls(tag, grammar);
        } catch (CreateException e) {
            throw new XmlParseException(e.getMessage(), e);
        }
        NamedNodeMap atts = node.getAttributes();
        for (int i = 0; i < atts.getLength(); i++) {
            Attr a = (Attr) atts.item(i);
            String n = a.getName();
            if (n.startsWith("xmlns") || n.startsWith("xsi:")) {
                continue;
            }
            if (!el.putAttribute(n, a.getValue())) {
                el.addExtraAttribute(new XmlAttribute(n, a.getValue()));
            }
        }
        if (ge != null && grammar.getType() == GrammarType.DtdCN) {
            // as a DTD-reading parser does: declared defaults for absent attributes
            for (Iterator it = ge.getAttributes().iterator(); it.hasNext(); ) {
                GrammarAttributeCls ga = (GrammarAttributeCls) it.next();
                if (ga.getDefaultValue() != null && !el.getAttributes().containsKey(ga.getTagName())) {
                    el.putAttribute(ga.getTagName(), ga.getDefaultValue());
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                XmlElement child = toElement((Element) c, grammar);
                String ct = ((Element) c).getLocalName() != null ? ((Element) c).getLocalName() : ((Element) c).getTagName();
                if (!el.putElement(ct, child)) {
                    el.addExtraElement(child);
                }
            } else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        String t = text.toString().trim();
        if (t.length() > 0) {
            el.setText(t);
        }
        return el;
    }
}
