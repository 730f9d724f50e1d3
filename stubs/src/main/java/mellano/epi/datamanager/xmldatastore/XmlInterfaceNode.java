// Stand-in for the platform's XML interface path node (mellano.epi.datamanager.xmldatastore), written from the project's calls.
package mellano.epi.datamanager.xmldatastore;

/** One level of an interface path: a tag of the grammar, its element class, and the next level. */
public class XmlInterfaceNode {

    private final String tagName;
    private final Class elementClass;
    private XmlInterfaceNode subElement;

    public XmlInterfaceNode(String tagName, Class elementClass) {
        this.tagName = tagName;
        this.elementClass = elementClass;
    }

    public String getTagName() {
        return tagName;
    }

    public Class getElementClass() {
        return elementClass;
    }

    public XmlInterfaceNode getSubElement() {
        return subElement;
    }

    void setSubElement(XmlInterfaceNode node) {
        this.subElement = node;
    }

    public XmlInterfaceNode getLast() {
        XmlInterfaceNode n = this;
        while (n.subElement != null) {
            n = n.subElement;
        }
        return n;
    }

    public String toString() {
        return subElement == null ? tagName : tagName + "/" + subElement;
    }
}
