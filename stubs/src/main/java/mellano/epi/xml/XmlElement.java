// Stand-in for the platform's XML element (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface XmlElement extends Serializable {

    String getName() throws IllegalValueException;

    Grammar getGrammar();

    /** Attribute name → NameValuePair, in document order. */
    Map getAttributes();

    /** Child tag name → NameValuePair whose value is an XmlElement or, for repeated tags, a TypedList of them. */
    Map getElements();

    List getExtraElements();

    List getExtraAttributes();

    boolean putAttribute(String name, Object value);

    boolean putAttribute(NameValuePair pair);

    boolean putElement(String name, XmlElement element);

    void addExtraElement(XmlElement element);

    void addExtraAttribute(XmlAttribute attribute);

    /** Character content of the element, or null. */
    String getText();

    void setText(String text);

    Object getUserContext();

    void setUserContext(Object context);
}
