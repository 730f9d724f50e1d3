// Stand-in for the platform's XML interface path (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlGrammarManager;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.XmlElementCls;

/**
 * A chain of nested tags of one grammar, such as Interface/GetX/GetXRequest. The path starts with a grammar name
 * followed by tags, or with a tag of a registered grammar.
 */
public class XmlInterface {

    private final Grammar grammar;
    private final XmlInterfaceNode root;

    private XmlInterface(Grammar grammar, XmlInterfaceNode root) {
        this.grammar = grammar;
        this.root = root;
    }

    public static XmlInterface getInterface(List path) throws DataStoreException {
        if (path == null || path.isEmpty()) {
            throw new DataStoreException(Msg.def.get(21, "path"));
        }
        XmlGrammarManager gm = XmlGrammarManagerFactory.get();
        String first = (String) path.get(0);
        Grammar g = null;
        List tags = new ArrayList(path);
        if (path.size() > 1) {
            Grammar named = gm.find(first);
            if (named != null && named.findElement((String) path.get(1)) != null) {
                g = named;
                tags.remove(0);
            }
        }
        if (g == null) {
            for (Iterator it = gm.getGrammars().iterator(); it.hasNext() && g == null; ) {
                Grammar c = (Grammar) it.next();
                if (c.findElement(first) != null) {
                    g = c;
                }
            }
        }
        if (g == null) {
            throw new DataStoreException(Msg.def.get(9, first, path.toString()));
        }
        XmlInterfaceNode top = null;
        XmlInterfaceNode last = null;
        for (Iterator it = tags.iterator(); it.hasNext(); ) {
            String tag = (String) it.next();
            GrammarElement ge = g.findElement(tag);
            if (ge == null) {
                throw new DataStoreException(Msg.def.get(9, tag, path.toString()));
            }
            XmlInterfaceNode n = new XmlInterfaceNode(tag, ge.getElementClass());
            if (top == null) {
                top = n;
            } else {
                last.setSubElement(n);
            }
            last = n;
        }
        return new XmlInterface(g, top);
    }

    public XmlInterfaceNode getInterfaceRoot() {
        return root;
    }

    /** A new element tree of the path: each level holds the next one; the root is returned. */
    public XmlElement createXmlElement() throws DataStoreException {
        try {
            XmlElementCls top = (XmlElementCls) root.getElementClass().getDeclaredConstructor().newInstance();
            XmlElementCls upper = top;
            for (XmlInterfaceNode n = root.getSubElement(); n != null; n = n.getSubElement()) {
                XmlElementCls e = (XmlElementCls) n.getElementClass().getDeclaredConstructor().newInstance();
                upper.putElement(n.getTagName(), e);
                upper = e;
            }
            return top;
        } catch (Exception e) {
            throw new DataStoreException(Msg.def.get(8, toString()), e);
        }
    }

    public String toString() {
        return grammar.getName() + ":" + root;
    }
}
