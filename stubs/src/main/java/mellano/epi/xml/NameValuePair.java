// Stand-in for the platform's XML name/value pair (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

import java.io.Serializable;

public class NameValuePair implements Serializable {

    private final String name;
    private Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
