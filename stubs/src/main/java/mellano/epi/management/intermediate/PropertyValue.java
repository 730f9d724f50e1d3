// Stand-in for the platform's configuration property value (mellano.epi.management.intermediate): one <PropertyValue>.
package mellano.epi.management.intermediate;

public class PropertyValue {
    private final String propertyName;
    private final String value;
    private final String type;

    public PropertyValue(String propertyName, String value, String type) {
        this.propertyName = propertyName;
        this.value = value;
        this.type = type == null || type.length() == 0 ? "String" : type;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getValue() {
        return value;
    }

    /** String, Integer, Long, Boolean or Double. */
    public String getType() {
        return type;
    }

    /** The value converted to its type. */
    public Object getTypedValue() throws IllegalArgumentException {
        return Utility.convert(type, value);
    }
}
