// Stand-in for the platform's XML attribute change tracking (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.util.Map;

public interface XmlAttributeStatus {
    /** Name → NameValuePair of the attributes changed since the element was built. */
    Map getModifiedAttributes();
}
