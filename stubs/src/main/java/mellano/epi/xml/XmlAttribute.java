// Stand-in for the platform's XML attribute (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

public class XmlAttribute extends NameValuePair {

    public XmlAttribute(String name, String value) {
        super(name, value);
    }

    public String getValue() {
        Object v = super.getValue();
        return v == null ? null : v.toString();
    }
}
