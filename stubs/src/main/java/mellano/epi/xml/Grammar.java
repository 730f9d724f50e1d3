// Stand-in for the platform's XML grammar (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.GrammarReader;
import mellano.epi.xml.internal.GrammarType;

/** A DTD or XML Schema read into element declarations; named after its file without extension (OmsInterface.dtd → "OmsInterface"). */
public class Grammar implements Serializable {

    private final String name;
    private final GrammarType type;
    private final String location;
    private final LinkedHashMap elements = new LinkedHashMap();

    public Grammar(String name, GrammarType type, String location) {
        this.name = name;
        this.type = type;
        this.location = location;
    }

    /** Reads the DTD or XSD (by extension .xsd) at a URL, file path or class-path resource and registers it by name. */
    public static Grammar load(String location) throws XmlParseException {
        URL url = resolve(location);
        if (url == null) {
            throw new XmlParseException("Grammar not found: " + location);
        }
        return XmlGrammarManagerFactory.get().register(GrammarReader.read(baseName(location), location, url));
    }

    /** A URL (with scheme), an existing file, or a class-path resource; null when none. */
    public static URL resolve(String location) {
        if (location == null) {
            return null;
        }
        try {
            if (location.matches("^[A-Za-z][A-Za-z0-9+.-]+:.*")) {
                return new URL(location);
            }
            File f = new File(location);
            if (f.isFile()) {
                return f.toURI().toURL();
            }
        } catch (Exception e) {
            return null;
        }
        String res = location.startsWith("/") ? location.substring(1) : location;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL url = cl == null ? null : cl.getResource(res);
        return url != null ? url : Grammar.class.getClassLoader().getResource(res);
    }

    public static String baseName(String location) {
        String s = location.replace('\\', '/');
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.lastIndexOf('.');
        return dot > 0 ? s.substring(0, dot) : s;
    }

    public String getName() {
        return name;
    }

    public GrammarType getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    /** The location written into generated documents: the file name alone while Processor.grammarLocationSet, else the full location. */
    public String getSystemId() {
        if (Processor.grammarLocationSet) {
            String s = location.replace('\\', '/');
            return s.substring(s.lastIndexOf('/') + 1);
        }
        return location;
    }

    /** The attribute pair that binds a document to this schema, as written into a root tag. */
    public String getNoNamespaceSchemaLocation() {
        return "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"" + getSystemId() + "\"";
    }

    public GrammarElement findElement(String tagName) {
        return (GrammarElement) elements.get(tagName);
    }

    /** The declaration of the tag, created empty when missing (used while reading the grammar). */
    public GrammarElement getOrAddElement(String tagName) {
        GrammarElement ge = (GrammarElement) elements.get(tagName);
        if (ge == null) {
            ge = new GrammarElement(tagName, this);
            elements.put(tagName, ge);
        }
        return ge;
    }

    public List getElements() {
        return new ArrayList(elements.values());
    }

    /** The first declared element, taken as the document root. */
    public String toString() {
        return "Grammar[" + name + ", " + type + ", " + location + "]";
    }
}
