// Stand-in for the platform's grammar value type (mellano.epi.xml.internal), written from the project's calls.
package mellano.epi.xml.internal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import mellano.epi.xml.IllegalValueException;

/** The type of an attribute or text value: a DTD type (CDATA, NMTOKEN, enumeration) or an XML Schema built-in type. */
public class SimpleType implements Serializable {

    private final String name;
    private final List enumeration;

    public SimpleType(String name, List enumeration) {
        int colon = name == null ? -1 : name.indexOf(':');
        this.name = name == null ? "string" : name.substring(colon + 1);
        this.enumeration = enumeration;
    }

    public String getName() {
        return name;
    }

    public List getEnumeration() {
        return enumeration;
    }

    /** Converts text to the value class of this type (Integer, Long, BigInteger, BigDecimal, Double, Boolean or String). */
    public Object valueOf(String text) throws IllegalValueException {
        if (text == null) {
            return null;
        }
        if (enumeration != null && !enumeration.isEmpty() && !enumeration.contains(text)) {
            throw new IllegalValueException("'" + text + "' is not one of " + enumeration + " (" + name + ")");
        }
        String t = text.trim();
        try {
            switch (name) {
                case "int": case "short": case "byte": case "unsignedShort": case "unsignedByte":
                    return Integer.valueOf(t);
                case "long": case "unsignedInt":
                    return Long.valueOf(t);
                case "integer": case "positiveInteger": case "negativeInteger": case "nonNegativeInteger":
                case "nonPositiveInteger": case "unsignedLong":
                    return new BigInteger(t);
                case "decimal":
                    return new BigDecimal(t);
                case "double": case "float":
                    return Double.valueOf(t);
                case "boolean":
                    if (t.equals("true") || t.equals("1")) return Boolean.TRUE;
                    if (t.equals("false") || t.equals("0")) return Boolean.FALSE;
                    throw new IllegalValueException("'" + text + "' is not a boolean");
                default:
                    return text;
            }
        } catch (NumberFormatException e) {
            throw new IllegalValueException("'" + text + "' is not a valid " + name, e);
        }
    }

    public String toString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    public String toString() {
        return name;
    }
}
