// Stand-in for the platform's XML element class (mellano.epi.xml.internal), written from the project's calls.
package mellano.epi.xml.internal;

import java.io.ObjectStreamException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.dynamic.scaffold.subclass.ConstructorStrategy;
import net.bytebuddy.implementation.MethodCall;
import net.bytebuddy.implementation.bytecode.assign.Assigner;

/**
 * An XML element: tag name, grammar, attributes and child elements (name → NameValuePair), text, extra
 * attributes/elements the grammar does not declare, and a user context. Each grammar element has its own
 * subclass made at run time (GrammarElement.getElementClass()), so that data maps can tell elements apart by class.
 */
public class XmlElementCls implements XmlElement {

    /** "grammar/tag" → GrammarElement, read by the constructor of the generated element classes. */
    private static final Map BOUND = new ConcurrentHashMap();
    /** Element class name → class, across grammar loads (a class, once defined, stays and is re-bound). */
    private static final Map CLASSES = new HashMap();
    private static final Set RESERVED = new HashSet();

    static {
        for (Method m : XmlElementCls.class.getMethods()) {
            RESERVED.add(m.getName());
        }
    }

    private String name;
    private Grammar grammar;
    private final LinkedHashMap attributes = new LinkedHashMap();
    private final LinkedHashMap elements = new LinkedHashMap();
    private final List extraElements = new ArrayList();
    private final List extraAttributes = new ArrayList();
    private String text;
    private Object userContext;

    public XmlElementCls() {
    }

    public XmlElementCls(String name, Grammar grammar) {
        this.name = name;
        this.grammar = grammar;
    }

    /** Used by the generated element classes: binds the instance to the grammar element registered under the key. */
    protected XmlElementCls(String boundKey, boolean bound) {
        GrammarElement ge = (GrammarElement) BOUND.get(boundKey);
        if (ge != null) {
            this.name = ge.getTagName();
            this.grammar = ge.getGrammar();
        }
    }

    static String className(GrammarElement ge) {
        String g = ge.getGrammar() == null ? "none" : ge.getGrammar().getName();
        return "mellano.epi.xml.internal.X_" + javaName(g) + "_" + javaName(ge.getTagName());
    }

    /** The element class of the declaration; the classes of all elements of its grammar are made together. */
    static synchronized Class defineElementClass(GrammarElement ge) {
        Grammar g = ge.getGrammar();
        List all = g == null ? java.util.Collections.singletonList(ge) : g.getElements();
        Map latent = new HashMap();
        for (Iterator it = all.iterator(); it.hasNext(); ) {
            GrammarElement e = (GrammarElement) it.next();
            String key = (g == null ? "none" : g.getName()) + "/" + e.getTagName();
            BOUND.put(key, e);
            Class known = (Class) CLASSES.get(className(e));
            latent.put(e.getTagName(), known != null ? TypeDescription.ForLoadedType.of(known)
                    : new TopLevelLatent(className(e)));
        }
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            for (Iterator it = all.iterator(); it.hasNext(); ) {
                GrammarElement e = (GrammarElement) it.next();
                if (CLASSES.containsKey(className(e))) {
                    continue;
                }
                String key = (g == null ? "none" : g.getName()) + "/" + e.getTagName();
                DynamicType.Builder b = new ByteBuddy()
                        .subclass(XmlElementCls.class, ConstructorStrategy.Default.NO_CONSTRUCTORS)
                        .name(className(e))
                        .defineConstructor(Visibility.PUBLIC)
                        .intercept(MethodCall.invoke(XmlElementCls.class.getDeclaredConstructor(String.class, boolean.class))
                                .with(key, Boolean.TRUE));
                Set used = new HashSet();
                for (Iterator ai = e.getAttributes().iterator(); ai.hasNext(); ) {
                    String an = ((GrammarAttributeCls) ai.next()).getTagName();
                    if (!accessorFree(an, used)) {
                        continue;
                    }
                    b = b.defineMethod("get" + an, Object.class, Visibility.PUBLIC)
                            .intercept(MethodCall.invoke(helper("attrGet", String.class)).with(an)
                                    .withAssigner(Assigner.DEFAULT, Assigner.Typing.DYNAMIC))
                            .defineMethod("set" + an, void.class, Visibility.PUBLIC).withParameters(Object.class)
                            .intercept(MethodCall.invoke(helper("attrSet", String.class, Object.class)).with(an).withArgument(0));
                }
                if (e.getChildNames() != null) {
                    for (Iterator ci = e.getChildNames().iterator(); ci.hasNext(); ) {
                        String cn = (String) ci.next();
                        TypeDescription ct = (TypeDescription) latent.get(cn);
                        if (ct == null || !accessorFree(cn, used)) {
                            continue;
                        }
                        if (e.isRepeatable(cn)) {
                            b = b.defineMethod("get" + cn, TypedList.class, Visibility.PUBLIC)
                                    .intercept(MethodCall.invoke(helper("listGet", String.class)).with(cn)
                                            .withAssigner(Assigner.DEFAULT, Assigner.Typing.DYNAMIC))
                                    .defineMethod("set" + cn, void.class, Visibility.PUBLIC).withParameters(TypedList.class)
                                    .intercept(MethodCall.invoke(helper("childSet", String.class, Object.class)).with(cn).withArgument(0));
                        } else {
                            b = b.defineMethod("get" + cn, ct, Visibility.PUBLIC)
                                    .intercept(MethodCall.invoke(helper("childGet", String.class)).with(cn)
                                            .withAssigner(Assigner.DEFAULT, Assigner.Typing.DYNAMIC))
                                    .defineMethod("set" + cn, void.class, Visibility.PUBLIC).withParameters(ct)
                                    .intercept(MethodCall.invoke(helper("childSet", String.class, Object.class)).with(cn).withArgument(0));
                        }
                    }
                }
                Class c = b.make().load(XmlElementCls.class.getClassLoader(), ClassLoadingStrategy.UsingLookup.of(lookup)).getLoaded();
                CLASSES.put(className(e), c);
            }
        } catch (NoSuchMethodException ex) {
            throw new IllegalStateException(ex);
        }
        return (Class) CLASSES.get(className(ge));
    }

    /** The description of an element class not made yet (a top-level public class). */
    private static final class TopLevelLatent extends TypeDescription.Latent {
        TopLevelLatent(String name) {
            super(name, Modifier.PUBLIC, TypeDescription.Generic.OfNonGenericType.ForLoadedType.of(XmlElementCls.class));
        }

        public TypeDescription getDeclaringType() {
            return null;
        }

        public TypeDescription getEnclosingType() {
            return null;
        }
    }

    /** The run-time class of a grammar element named "xml:Grammar:Element" (the grammar is loaded on demand). */
    public static Class forName(String name) throws ClassNotFoundException {
        String[] p = name.split(":");
        Grammar g = p.length == 3 ? mellano.epi.xml.XmlGrammarManagerFactory.get().find(p[1]) : null;
        GrammarElement ge = g == null ? null : g.findElement(p[2]);
        if (ge == null) {
            throw new ClassNotFoundException(name + " (no such grammar element)");
        }
        return ge.getElementClass();
    }

    private static String javaName(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            b.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        return b.toString();
    }

    private static boolean accessorFree(String n, Set used) {
        return n.length() > 0 && Character.isJavaIdentifierStart(n.charAt(0)) && n.chars().allMatch(Character::isJavaIdentifierPart)
                && !RESERVED.contains("get" + n) && !RESERVED.contains("set" + n) && used.add(n);
    }

    private static Method helper(String name, Class... types) throws NoSuchMethodException {
        return XmlElementCls.class.getDeclaredMethod(name, types);
    }

    /** Attribute value as text (accessor of the element classes). */
    protected Object attrGet(String atrName) {
        Object v = getAttribute(atrName);
        if (v == null || v instanceof String) {
            return v;
        }
        GrammarElement ge = getGrammarElement();
        GrammarAttributeCls ga = ge == null ? null : ge.findAttribute(atrName);
        return ga != null ? ga.getDataType().toString(v) : v.toString();
    }

    /** Sets the attribute from a value: text as is, dates and numbers through the session's XML converter. */
    protected void attrSet(String atrName, Object value) {
        if (value == null) {
            attributes.remove(atrName);
            return;
        }
        String text = value instanceof String ? (String) value : null;
        if (text == null) {
            mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager c = null;
            if (mellano.epi.session.EpiSessionContext.isSessionSet()) {
                c = mellano.epi.session.EpiSessionContext.getCurrentSession().getXmlConverter();
            }
            text = c != null ? c.toXmlString(value) : value.toString();
        }
        attributes.put(atrName, new NameValuePair(atrName, text));
    }

    protected Object childGet(String tag) {
        Object v = getElementValue(tag);
        if (v instanceof Collection) {
            return ((Collection) v).isEmpty() ? null : ((Collection) v).iterator().next();
        }
        return v;
    }

    protected void childSet(String tag, Object value) {
        setElementValue(tag, value);
    }

    /** The children under the tag as a TypedList of their element class (a new empty one when there are none). */
    protected Object listGet(String tag) {
        Object v = getElementValue(tag);
        if (v instanceof TypedList) {
            return v;
        }
        GrammarElement ce = grammar == null ? null : grammar.findElement(tag);
        TypedList l = new TypedList(ce != null ? ce.getElementClass() : XmlElement.class);
        if (v instanceof Collection) {
            l.addAll((Collection) v);
        } else if (v != null) {
            l.add(v);
        }
        if (v != null) {
            setElementValue(tag, l);
        }
        return l;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Grammar getGrammar() {
        return grammar;
    }

    /** The grammar declaration of this element, or null when there is no grammar or it does not declare the tag. */
    private GrammarElement getGrammarElement() {
        return grammar == null || name == null ? null : grammar.findElement(name);
    }

    public Map getAttributes() {
        return attributes;
    }

    public Map getElements() {
        return elements;
    }

    public List getExtraElements() {
        return extraElements;
    }

    public List getExtraAttributes() {
        return extraAttributes;
    }

    /** Sets a declared attribute (any attribute without grammar); false when the grammar does not declare it or refuses the value. */
    public boolean putAttribute(String atrName, Object value) {
        GrammarElement ge = getGrammarElement();
        if (ge != null) {
            GrammarAttributeCls ga = ge.findAttribute(atrName);
            if (ga == null) {
                return false;
            }
            List en = ga.getDataType().getEnumeration();
            if (value != null && en != null && !en.isEmpty() && !en.contains(ga.getDataType().toString(value))) {
                return false;
            }
        }
        if (value == null) {
            attributes.remove(atrName);
        } else {
            attributes.put(atrName, new NameValuePair(atrName, value));
        }
        return true;
    }

    public boolean putAttribute(NameValuePair pair) {
        return putAttribute(pair.getName(), pair.getValue());
    }

    private Object getAttribute(String atrName) {
        NameValuePair p = (NameValuePair) attributes.get(atrName);
        return p == null ? null : p.getValue();
    }

    /** Adds a child under the tag; a repeated tag turns the value into a TypedList. False when the grammar does not allow the tag. */
    public boolean putElement(String tag, XmlElement element) {
        GrammarElement ge = getGrammarElement();
        if (ge != null && !ge.allowsChild(tag)) {
            return false;
        }
        if (element instanceof XmlElementCls && ((XmlElementCls) element).name == null) {
            ((XmlElementCls) element).name = tag;
        }
        NameValuePair old = (NameValuePair) elements.get(tag);
        if (old == null) {
            elements.put(tag, new NameValuePair(tag, element));
        } else if (old.getValue() instanceof Collection) {
            ((Collection) old.getValue()).add(element);
        } else {
            List list = new TypedList(XmlElement.class);
            list.add(old.getValue());
            list.add(element);
            old.setValue(list);
        }
        return true;
    }

    /** Replaces all children under the tag by the given value (an XmlElement, a Collection of them, or null). */
    private void setElementValue(String tag, Object value) {
        if (value == null || (value instanceof Collection && ((Collection) value).isEmpty())) {
            elements.remove(tag);
        } else {
            elements.put(tag, new NameValuePair(tag, value));
        }
    }

    private Object getElementValue(String tag) {
        NameValuePair p = (NameValuePair) elements.get(tag);
        return p == null ? null : p.getValue();
    }

    /** All child elements in order (collections flattened). */
    public List getChildList() {
        List out = new ArrayList();
        for (Iterator it = elements.values().iterator(); it.hasNext(); ) {
            Object v = ((NameValuePair) it.next()).getValue();
            if (v instanceof Collection) {
                out.addAll((Collection) v);
            } else if (v != null) {
                out.add(v);
            }
        }
        out.addAll(extraElements);
        return out;
    }

    public void addExtraElement(XmlElement element) {
        extraElements.add(element);
    }

    public void addExtraAttribute(XmlAttribute attribute) {
        extraAttributes.add(attribute);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getUserContext() {
        return userContext;
    }

    public void setUserContext(Object context) {
        this.userContext = context;
    }

    /** Generated element classes travel as plain XmlElementCls, so that another JVM can read them. */
    protected Object writeReplace() throws ObjectStreamException {
        if (getClass() == XmlElementCls.class) {
            return this;
        }
        XmlElementCls copy = new XmlElementCls(name, grammar);
        copy.attributes.putAll(attributes);
        for (Iterator it = elements.values().iterator(); it.hasNext(); ) {
            NameValuePair p = (NameValuePair) it.next();
            copy.elements.put(p.getName(), new NameValuePair(p.getName(), p.getValue()));
        }
        copy.extraElements.addAll(extraElements);
        copy.extraAttributes.addAll(extraAttributes);
        copy.text = text;
        copy.userContext = userContext;
        return copy;
    }

    /** The element as XML text without header. */
    public String toString() {
        return Generator.toXml(this);
    }
}
