// Stand-in for the platform's grammar loader (mellano.epi.xml.internal): reads DTD and XSD files with the JDK's parsers.
package mellano.epi.xml.internal;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.helpers.DefaultHandler;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlParseException;

public final class GrammarReader {

    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    private GrammarReader() {
    }

    public static Grammar read(String name, String location, URL url) throws XmlParseException {
        try {
            if (url.getPath().toLowerCase().endsWith(".xsd")) {
                return readSchema(name, location, url);
            }
            return readDtd(name, location, url);
        } catch (XmlParseException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlParseException("Cannot read grammar " + location + ": " + e.getMessage(), e);
        }
    }

    // ---- DTD: declarations reported by the SAX parser for a document that names the DTD ----

    private static Grammar readDtd(String name, String location, URL url) throws Exception {
        final Grammar g = new Grammar(name, GrammarType.DtdCN, location);
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(false);
        f.setValidating(false);
        SAXParser p = f.newSAXParser();
        p.setProperty("http://xml.org/sax/properties/declaration-handler", new DeclHandler() {
            public void elementDecl(String eName, String model) {
                contentModel(g.getOrAddElement(eName), model);
            }

            public void attributeDecl(String eName, String aName, String type, String mode, String value) {
                List en = null;
                String t = type;
                int lp = type.indexOf('(');
                if (lp >= 0) {
                    en = new ArrayList();
                    for (String v : type.substring(lp + 1, type.lastIndexOf(')')).split("\\|")) {
                        en.add(v.trim());
                    }
                    t = lp == 0 ? "enumeration" : type.substring(0, lp).trim();
                }
                g.getOrAddElement(eName).addAttribute(
                        new GrammarAttributeCls(aName, new SimpleType(t, en), value));
            }

            public void internalEntityDecl(String n, String v) {
            }

            public void externalEntityDecl(String n, String pub, String sys) {
            }
        });
        String doc = "<!DOCTYPE grammar-probe SYSTEM \"" + url.toExternalForm() + "\"><grammar-probe/>";
        p.parse(new InputSource(new StringReader(doc)), new DefaultHandler());
        return g;
    }

    /** Reads "(a,(b|c)*,d?)", "EMPTY", "ANY" or "(#PCDATA|x)*" into the element's child names. */
    static void contentModel(GrammarElement ge, String model) {
        String m = model.trim();
        if (m.equals("ANY")) {
            ge.setAnyChildren();
            return;
        }
        ge.setChildrenKnown();
        if (m.equals("EMPTY")) {
            return;
        }
        int n = m.length();
        int[] close = new int[n];
        List stack = new ArrayList();
        for (int i = 0; i < n; i++) {
            if (m.charAt(i) == '(') {
                stack.add(i);
            } else if (m.charAt(i) == ')') {
                close[(Integer) stack.remove(stack.size() - 1)] = i;
            }
        }
        int i = 0;
        while (i < n) {
            char c = m.charAt(i);
            if (Character.isLetter(c) || c == '_' || c == ':') {
                int s = i;
                while (i < n && "(),|*+? \t\r\n".indexOf(m.charAt(i)) < 0) {
                    i++;
                }
                String child = m.substring(s, i);
                boolean rep = i < n && (m.charAt(i) == '*' || m.charAt(i) == '+');
                for (int a = 0; a < s && !rep; a++) {
                    if (m.charAt(a) == '(' && close[a] > s && close[a] + 1 < n) {
                        char mod = m.charAt(close[a] + 1);
                        rep = mod == '*' || mod == '+';
                    }
                }
                ge.addChild(child, rep);
            } else {
                i++;
            }
        }
    }

    // ---- XML Schema: global and local element declarations, named types and groups ----

    private static Grammar readSchema(String name, String location, URL url) throws Exception {
        Grammar g = new Grammar(name, GrammarType.SchemaCN, location);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc;
        try (InputStream in = url.openStream()) {
            doc = f.newDocumentBuilder().parse(in, url.toExternalForm());
        }
        SchemaWalk w = new SchemaWalk(g);
        Element root = doc.getDocumentElement();
        for (Element e : kids(root)) {
            String n = e.getAttribute("name");
            switch (e.getLocalName()) {
                case "complexType": w.types.put(n, e); break;
                case "simpleType": w.simpleTypes.put(n, e); break;
                case "group": w.groups.put(n, e); break;
                case "attributeGroup": w.attrGroups.put(n, e); break;
                case "attribute": w.attrs.put(n, e); break;
                default: break;
            }
        }
        for (Element e : kids(root)) {
            if (e.getLocalName().equals("element")) {
                w.element(e);
            }
        }
        return g;
    }

    static List<Element> kids(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && XS.equals(n.getNamespaceURI())) {
                out.add((Element) n);
            }
        }
        return out;
    }

    static String local(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }

    private static final class SchemaWalk {
        final Grammar g;
        final Map<String, Element> types = new HashMap<>();
        final Map<String, Element> simpleTypes = new HashMap<>();
        final Map<String, Element> groups = new HashMap<>();
        final Map<String, Element> attrGroups = new HashMap<>();
        final Map<String, Element> attrs = new HashMap<>();
        final Set<Element> done = new HashSet<>();

        SchemaWalk(Grammar g) {
            this.g = g;
        }

        void element(Element decl) {
            if (!done.add(decl)) {
                return;
            }
            GrammarElement ge = g.getOrAddElement(decl.getAttribute("name"));
            String type = decl.getAttribute("type");
            if (type.length() > 0) {
                Element ct = types.get(local(type));
                if (ct != null) {
                    complexType(ct, ge);
                } else {
                    ge.setChildrenKnown();
                }
            } else {
                boolean typed = false;
                for (Element k : kids(decl)) {
                    if (k.getLocalName().equals("complexType")) {
                        complexType(k, ge);
                        typed = true;
                    } else if (k.getLocalName().equals("simpleType")) {
                        ge.setChildrenKnown();
                        typed = true;
                    }
                }
                if (!typed) {
                    ge.setAnyChildren();
                }
            }
        }

        void complexType(Element ct, GrammarElement ge) {
            ge.setChildrenKnown();
            content(ct, ge, false);
        }

        void content(Element parent, GrammarElement ge, boolean rep) {
            for (Element k : kids(parent)) {
                String ln = k.getLocalName();
                boolean r = rep || repeats(k);
                switch (ln) {
                    case "sequence": case "choice": case "all":
                        content(k, ge, r);
                        break;
                    case "element":
                        if (k.hasAttribute("ref")) {
                            ge.addChild(local(k.getAttribute("ref")), r);
                        } else {
                            ge.addChild(k.getAttribute("name"), r);
                            element(k);
                        }
                        break;
                    case "group":
                        Element grp = groups.get(local(k.getAttribute("ref")));
                        if (grp != null) {
                            content(grp, ge, r);
                        }
                        break;
                    case "any":
                        ge.setAnyChildren();
                        break;
                    case "attribute":
                        attribute(k, ge);
                        break;
                    case "attributeGroup":
                        Element ag = attrGroups.get(local(k.getAttribute("ref")));
                        if (ag != null) {
                            content(ag, ge, false);
                        }
                        break;
                    case "complexContent":
                        content(k, ge, false);
                        break;
                    case "simpleContent":
                        content(k, ge, false);
                        break;
                    case "extension": case "restriction":
                        Element base = types.get(local(k.getAttribute("base")));
                        if (base != null) {
                            content(base, ge, false);
                        }
                        content(k, ge, false);
                        break;
                    default:
                        break;
                }
            }
        }

        boolean repeats(Element k) {
            String max = k.getAttribute("maxOccurs");
            return max.equals("unbounded") || (max.length() > 0 && !max.equals("0") && !max.equals("1"));
        }

        void attribute(Element a, GrammarElement ge) {
            if (a.hasAttribute("ref")) {
                Element ref = attrs.get(local(a.getAttribute("ref")));
                if (ref == null) {
                    return;
                }
                a = ref;
            }
            if ("prohibited".equals(a.getAttribute("use"))) {
                return;
            }
            SimpleType st = simpleType(a.getAttribute("type"), a);
            String def = a.hasAttribute("default") ? a.getAttribute("default") : a.hasAttribute("fixed") ? a.getAttribute("fixed") : null;
            ge.addAttribute(new GrammarAttributeCls(a.getAttribute("name"), st, def));
        }

        SimpleType simpleType(String type, Element holder) {
            Element st = type.length() > 0 ? simpleTypes.get(local(type)) : null;
            if (st == null && type.length() == 0) {
                for (Element k : kids(holder)) {
                    if (k.getLocalName().equals("simpleType")) {
                        st = k;
                    }
                }
            }
            if (st == null) {
                return new SimpleType(type.length() > 0 ? type : "string", null);
            }
            for (Element k : kids(st)) {
                if (k.getLocalName().equals("restriction")) {
                    List en = new ArrayList();
                    for (Element v : kids(k)) {
                        if (v.getLocalName().equals("enumeration")) {
                            en.add(v.getAttribute("value"));
                        }
                    }
                    String base = k.getAttribute("base");
                    SimpleType b = simpleType(base, k);
                    return new SimpleType(b.getName(), en.isEmpty() ? b.getEnumeration() : en);
                }
            }
            return new SimpleType("string", null);
        }
    }
}
