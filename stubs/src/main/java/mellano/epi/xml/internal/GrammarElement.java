// Stand-in for the platform's grammar element declaration (mellano.epi.xml.internal), written from the project's calls.
package mellano.epi.xml.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mellano.epi.xml.CreateException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlElement;

/** One element of a grammar: its attributes, the child tags it allows (null = any) and which of them repeat. */
public class GrammarElement implements Serializable {

    private final String tagName;
    private final Grammar grammar;
    private final LinkedHashMap attributes = new LinkedHashMap();
    private Set children;
    private final Set repeatable = new LinkedHashSet();
    private transient Class elementClass;

    public GrammarElement(String tagName, Grammar grammar) {
        this.tagName = tagName;
        this.grammar = grammar;
    }

    public String getTagName() {
        return tagName;
    }

    public Grammar getGrammar() {
        return grammar;
    }

    /** The attribute declarations (GrammarAttributeCls), in declaration order. */
    public List getAttributes() {
        return new ArrayList(attributes.values());
    }

    public GrammarAttributeCls findAttribute(String name) {
        return (GrammarAttributeCls) attributes.get(name);
    }

    public void addAttribute(GrammarAttributeCls attribute) {
        attributes.put(attribute.getTagName(), attribute);
    }

    /** Child tag names allowed by the content model, or null when any child is allowed. */
    public Set getChildNames() {
        return children;
    }

    public void addChild(String name, boolean repeats) {
        if (children == null) {
            children = new LinkedHashSet();
        }
        children.add(name);
        if (repeats) {
            repeatable.add(name);
        }
    }

    /** Declares that the element has a content model (possibly empty). */
    public void setChildrenKnown() {
        if (children == null) {
            children = new LinkedHashSet();
        }
    }

    public void setAnyChildren() {
        children = null;
    }

    public boolean allowsChild(String name) {
        return children == null || children.contains(name);
    }

    public boolean isRepeatable(String name) {
        return children == null || repeatable.contains(name);
    }

    /** A new empty element of this declaration, bound to its grammar. */
    public XmlElement newInstance() throws CreateException {
        try {
            return (XmlElement) getElementClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new CreateException("Cannot create element " + tagName + ": " + e, e);
        }
    }

    /** The element class of this declaration: a subclass of XmlElementCls made at run time whose no-arg constructor binds it. */
    public synchronized Class getElementClass() {
        if (elementClass == null) {
            elementClass = XmlElementCls.defineElementClass(this);
        }
        return elementClass;
    }

    public String toString() {
        return "GrammarElement[" + tagName + "]";
    }
}
