// Stand-in for the platform's application configuration reader (mellano.epi.management.intermediate); the format is in CONTRACTS.md.
package mellano.epi.management.intermediate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import mellano.epi.management.ComplexObj;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class Utility {
    /** Node name of values that hold on every node. */
    static final String genericCN = "Generic";

    private Utility() {
    }

    public static EpiApplication parseEpiXml(InputSource source) throws XmlParseException, IllegalValueException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            doc = f.newDocumentBuilder().parse(source);
        } catch (Exception e) {
            throw new XmlParseException("Cannot parse the application configuration " + source.getSystemId() + ": " + e.getMessage(), e);
        }
        Element root = doc.getDocumentElement();
        if (!"EpiApplication".equals(root.getTagName())) {
            throw new IllegalValueException("The root element must be EpiApplication, not " + root.getTagName());
        }
        EpiApplication app = new EpiApplication(attributes(root));
        ServiceListType list = new ServiceListType();
        app.setServiceList(list);
        for (Element e : children(root, null)) {
            if ("ServiceList".equals(e.getTagName())) {
                for (Element s : children(e, "Service")) {
                    list.getService().add(service(s));
                }
            } else {
                app.addResource(e.getTagName(), attributes(e));
            }
        }
        return app;
    }

    private static Service service(Element s) throws IllegalValueException {
        String name = s.getAttribute("name");
        String cls = s.getAttribute("className");
        if (name.length() == 0 || cls.length() == 0) {
            throw new IllegalValueException("A Service needs the attributes name and className");
        }
        long interval = 0;
        if (s.getAttribute("interval").length() > 0) {
            interval = ((Number) check("Long", s.getAttribute("interval"), name)).longValue();
        }
        Service svc = new Service(name, cls, interval);
        for (Element e : children(s, "ServicePropertyValueList")) {
            ServicePropertyValueList l = new ServicePropertyValueList(e.getAttribute("nodeName"));
            values(e, l.getPropertyValue(), name);
            svc.getServicePropertyValueList().add(l);
        }
        for (Element fl : children(s, "FieldList")) {
            for (Element fe : children(fl, "Field")) {
                Field f = new Field(fe.getAttribute("name"), fe.getAttribute("type"));
                if (fe.hasAttribute("value")) {
                    PropertyValueList l = new PropertyValueList(genericCN);
                    l.getPropertyValue().add(new PropertyValue(f.getName(), fe.getAttribute("value"), scalar(f.getType())));
                    check(scalar(f.getType()), fe.getAttribute("value"), name);
                    f.getPropertyValueList().add(l);
                }
                for (Element le : children(fe, "PropertyValueList")) {
                    PropertyValueList l = new PropertyValueList(le.getAttribute("nodeName"));
                    values(le, l.getPropertyValue(), name);
                    f.getPropertyValueList().add(l);
                }
                for (Element ce : children(fe, "Complex")) {
                    List items = new ArrayList();
                    values(ce, items, name);
                    f.getComplexList().add(items);
                }
                svc.getFieldList().getField().add(f);
            }
        }
        return svc;
    }

    private static String scalar(String type) {
        return type.startsWith("Complex") || type.endsWith("[]") ? "String" : type;
    }

    private static void values(Element parent, List into, String service) throws IllegalValueException {
        for (Element p : children(parent, "PropertyValue")) {
            PropertyValue v = new PropertyValue(p.getAttribute("propertyName"), p.getAttribute("value"), p.getAttribute("type"));
            check(v.getType(), v.getValue(), service);
            into.add(v);
        }
    }

    private static Object check(String type, String value, String service) throws IllegalValueException {
        try {
            return convert(type, value);
        } catch (IllegalArgumentException e) {
            throw new IllegalValueException("Service " + service + ": " + e.getMessage());
        }
    }

    /** The text value converted to String, Integer, Long, Boolean or Double. */
    public static Object convert(String type, String value) {
        if (type == null || type.length() == 0 || "String".equals(type)) {
            return value;
        }
        try {
            switch (type) {
                case "Integer": return Integer.valueOf(value.trim());
                case "Long": return Long.valueOf(value.trim());
                case "Double": return Double.valueOf(value.trim());
                case "Boolean": return Boolean.valueOf(value.trim());
                default: throw new IllegalArgumentException("Unknown type " + type);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad " + type + " value '" + value + "'");
        }
    }

    /**
     * The settings of a service on the node nodeName: each Field by name, typed as its type says, and each
     * service property (IsEnabled, Boolean, true when not given). Values of the node win over Generic ones.
     */
    public static HashMap getSettings(Service service, String nodeName) {
        HashMap settings = new HashMap();
        settings.put("IsEnabled", Boolean.TRUE);
        for (int pass = 0; pass < 2; pass++) {
            for (Iterator it = service.getServicePropertyValueList().iterator(); it.hasNext();) {
                PropertyValueList l = (PropertyValueList) it.next();
                if (pass == 0 ? genericCN.equals(l.getNodeName()) : l.getNodeName().equals(nodeName) && !genericCN.equals(nodeName)) {
                    for (Iterator v = l.getPropertyValue().iterator(); v.hasNext();) {
                        PropertyValue p = (PropertyValue) v.next();
                        Object val = "IsEnabled".equals(p.getPropertyName()) ? Boolean.valueOf(p.getValue()) : p.getTypedValue();
                        settings.put(p.getPropertyName(), val);
                    }
                }
            }
        }
        for (Iterator it = service.getFieldList().getField().iterator(); it.hasNext();) {
            Field f = (Field) it.next();
            Object value = fieldValue(f, nodeName);
            if (value != null) {
                settings.put(f.getName(), value);
            }
        }
        return settings;
    }

    private static Object fieldValue(Field f, String nodeName) {
        String type = f.getType();
        if ("Complex[]".equals(type)) {
            Object[] result = new Object[f.getComplexList().size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new ComplexObj(typed((List) f.getComplexList().get(i)));
            }
            return result;
        }
        PropertyValueList chosen = null;
        for (Iterator it = f.getPropertyValueList().iterator(); it.hasNext();) {
            PropertyValueList l = (PropertyValueList) it.next();
            if (l.getNodeName().equals(nodeName) || (chosen == null && genericCN.equals(l.getNodeName()))) {
                chosen = l;
            }
        }
        if (chosen == null) {
            return null;
        }
        List values = chosen.getPropertyValue();
        if ("Complex".equals(type)) {
            return new ComplexObj(typed(values));
        }
        if ("Object[]".equals(type)) {
            return typed(values);
        }
        if (values.size() > 1) {
            Object[] r = new Object[values.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = convert(type, ((PropertyValue) values.get(i)).getValue());
            }
            return r;
        }
        return values.isEmpty() ? null : convert(type, ((PropertyValue) values.get(0)).getValue());
    }

    private static Object[] typed(List values) {
        Object[] r = new Object[values.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = ((PropertyValue) values.get(i)).getTypedValue();
        }
        return r;
    }

    private static Map<String, String> attributes(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        return m;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> r = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                r.add((Element) n);
            }
        }
        return r;
    }
}
