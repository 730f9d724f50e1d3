// Stand-in for the platform's XML writer (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarType;

/** Writes an XmlElement as XML text: header, DOCTYPE (DTD) or schema location (XSD), children in grammar order. */
public class Generator {

    private final String encoding;

    public Generator() {
        this("UTF-8");
    }

    public Generator(String encoding) {
        this.encoding = encoding == null ? "UTF-8" : encoding;
    }

    public void generate(XmlElement element, Grammar grammar, PrintWriter out) throws IllegalValueException {
        out.print(toDocument(element, grammar, true));
        out.flush();
    }

    /** A full document; withGrammar adds the DOCTYPE or schema location of the grammar. */
    public String toDocument(XmlElement element, Grammar grammar, boolean withGrammar) throws IllegalValueException {
        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>\n");
        String schemaLoc = null;
        if (withGrammar && grammar != null) {
            if (grammar.getType() == GrammarType.SchemaCN) {
                schemaLoc = grammar.getNoNamespaceSchemaLocation();
            } else {
                b.append("<!DOCTYPE ").append(element.getName()).append(" SYSTEM \"").append(grammar.getSystemId()).append("\">\n");
            }
        }
        write(element, b, schemaLoc);
        return b.toString();
    }

    /** The element alone, without header. */
    public static String toXml(XmlElement element) {
        StringBuilder b = new StringBuilder();
        try {
            write(element, b, null);
        } catch (IllegalValueException e) {
            b.append("<!-- ").append(e.getMessage()).append(" -->");
        }
        return b.toString();
    }

    static void write(XmlElement e, StringBuilder b, String rootExtra) throws IllegalValueException {
        String name = e.getName();
        Grammar g = e.getGrammar();
        GrammarElement ge = g == null ? null : g.findElement(name);
        b.append('<').append(name);
        if (rootExtra != null) {
            b.append(' ').append(rootExtra);
        }
        for (Iterator it = e.getAttributes().values().iterator(); it.hasNext(); ) {
            NameValuePair p = (NameValuePair) it.next();
            GrammarAttributeCls ga = ge == null ? null : ge.findAttribute(p.getName());
            String v = ga != null ? ga.getDataType().toString(p.getValue()) : String.valueOf(p.getValue());
            b.append(' ').append(p.getName()).append("=\"").append(escape(v, true)).append('"');
        }
        for (Iterator it = e.getExtraAttributes().iterator(); it.hasNext(); ) {
            NameValuePair p = (NameValuePair) it.next();
            b.append(' ').append(p.getName()).append("=\"").append(escape(String.valueOf(p.getValue()), true)).append('"');
        }
        List children = orderedChildren(e, ge);
        String text = e.getText();
        if (children.isEmpty() && (text == null || text.length() == 0)) {
            b.append("/>");
            return;
        }
        b.append('>');
        if (text != null) {
            b.append(escape(text, false));
        }
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            write((XmlElement) it.next(), b, null);
        }
        b.append("</").append(name).append('>');
    }

    private static List orderedChildren(XmlElement e, GrammarElement ge) {
        Map byTag = new LinkedHashMap();
        Set order = ge == null ? null : ge.getChildNames();
        if (order != null) {
            for (Iterator it = order.iterator(); it.hasNext(); ) {
                Object tag = it.next();
                if (e.getElements().containsKey(tag)) {
                    byTag.put(tag, e.getElements().get(tag));
                }
            }
        }
        for (Iterator it = e.getElements().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry en = (Map.Entry) it.next();
            if (!byTag.containsKey(en.getKey())) {
                byTag.put(en.getKey(), en.getValue());
            }
        }
        List out = new ArrayList();
        for (Iterator it = byTag.values().iterator(); it.hasNext(); ) {
            Object v = ((NameValuePair) it.next()).getValue();
            if (v instanceof Collection) {
                out.addAll((Collection) v);
            } else if (v != null) {
                out.add(v);
            }
        }
        out.addAll(e.getExtraElements());
        return out;
    }

    public static String escape(String s, boolean attr) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append(attr ? "&quot;" : "\""); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
