// Stand-in for the platform's grammar registry (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Grammars by name. find(name) loads "name.xsd" or "name.dtd" (file or class path) on first use. */
public class XmlGrammarManager {

    private final Map grammars = new LinkedHashMap();

    public synchronized Grammar find(String name) {
        Grammar g = (Grammar) grammars.get(name);
        if (g == null) {
            String[] tries = {name + ".xsd", name + ".dtd", name};
            for (int i = 0; i < tries.length && g == null; i++) {
                if (Grammar.resolve(tries[i]) != null) {
                    try {
                        g = register(Grammar.load(tries[i]));
                    } catch (XmlParseException e) {
                        g = null;
                    }
                }
            }
        }
        return g;
    }

    /** Reads the grammar at the location (URL, file or class-path resource) and registers it under its name. */
    public synchronized Grammar load(String location) throws XmlParseException {
        return register(Grammar.load(location));
    }

    public synchronized Grammar register(Grammar grammar) {
        grammars.put(grammar.getName(), grammar);
        return grammar;
    }

    public synchronized Collection getGrammars() {
        return new ArrayList(grammars.values());
    }

    /** The first registered grammar that declares the tag, or null. */
    public synchronized Grammar findDeclaring(String tag) {
        for (Iterator it = grammars.values().iterator(); it.hasNext(); ) {
            Grammar g = (Grammar) it.next();
            if (g.findElement(tag) != null) {
                return g;
            }
        }
        return null;
    }

    /** The grammar of a document: registered under the base name of its DTD/XSD location, else loaded from it. */
    public Grammar findByLocation(String location) {
        if (location == null || location.length() == 0) {
            return null;
        }
        Grammar g;
        synchronized (this) {
            g = (Grammar) grammars.get(Grammar.baseName(location));
        }
        if (g == null && Grammar.resolve(location) != null) {
            try {
                g = load(location);
            } catch (XmlParseException e) {
                g = null;
            }
        }
        return g != null ? g : find(Grammar.baseName(location));
    }
}
