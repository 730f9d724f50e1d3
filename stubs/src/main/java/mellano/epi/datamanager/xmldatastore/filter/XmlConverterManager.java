// Stand-in for the platform's XML value converter (mellano.epi.datamanager.xmldatastore.filter), written from the project's calls.
package mellano.epi.datamanager.xmldatastore.filter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import mellano.epi.xml.XmlWrapup;

/**
 * Writes values into XML text and back for one external system: dates in its date pattern, in its locale.
 * Declared in a DAT file (name, dateFormatPattern, extSystemType = a locale such as en_US) and found by name.
 */
public class XmlConverterManager implements XmlWrapup {

    private static final Map converters = new LinkedHashMap();
    public static final String defaultNameCN = "default";

    private String name = defaultNameCN;
    private String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ss";
    private Locale extSystemType = Locale.getDefault();

    public static XmlConverterManager find(String name) {
        synchronized (converters) {
            return (XmlConverterManager) converters.get(name);
        }
    }

    public void endData() {
        synchronized (converters) {
            converters.put(name, this);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateFormatPattern() {
        return dateFormatPattern;
    }

    public void setDateFormatPattern(String pattern) {
        this.dateFormatPattern = pattern;
    }

    /** The locale of the external system. */
    public Locale getExtSystemType() {
        return extSystemType;
    }

    /** A locale tag such as "en_US" or "de-DE". */
    public void setExtSystemType(String locale) {
        this.extSystemType = Locale.forLanguageTag(locale.trim().replace('_', '-'));
    }

    /** A value as XML text: dates in the date pattern, numbers plain. */
    public String toXmlString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return new SimpleDateFormat(dateFormatPattern, extSystemType).format((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    /** XML text as a date of the date pattern, or null when it is none. */
    public Date parseDate(String text) {
        try {
            return new SimpleDateFormat(dateFormatPattern, extSystemType).parse(text.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public String toString() {
        return "XmlConverterManager[" + name + ", " + dateFormatPattern + ", " + extSystemType + "]";
    }
}
