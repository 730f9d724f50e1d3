// Stand-in for the sign-in service's session attribute (mellano.uams.sessionctrl), written from the project's calls.
package mellano.uams.sessionctrl;

public class UamsSessionAttribute {

    private final String key;
    private Object value;

    public UamsSessionAttribute(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void set(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
