package mellano.ofc.foundation;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The <code>GenericComparator</code> is a comparator that compares the values of an attribute.
 *
 */
public class GenericComparator implements Comparator {
    /**
     * The Attribute whose values are compared.
     */
    private Attribute attribute = null;
    /**
     * Used for access to the attribute value.
     */
    private AttributeAccessor attrAcc = null;
    /**
     * Holds the attribute's type
     */
    private int type = -1;
    /**
     * The locale for comparing strings and domain objects
     */
    private Locale locale = null;
    /**
     * A collator for comparing strings and domain objects
     */
    private Collator collator = null;
    /**
     * The order of the sort-true for descending, false for ascending. Defaults to ascending.
     */
    private boolean descending = false;
    /**
     * Constant representing a String attribute
     */
    private static final int STRING_TYPE = 0;
    /**
     * Constant representing a domain attribute
     */
    private static final int ENCODED_STRING_TYPE = 1;
    /**
     * Constant representing a boolean attribute
     */
    private static final int BOOLEAN_TYPE = 3;
    /**
     * Constant representing an int attribute
     */
    private static final int INTEGER_TYPE = 4;
    /**
     * Constant representing a double attribute
     */
    private static final int DOUBLE_TYPE = 5;
    /**
     * Constant representing a Date attribute
     */
    private static final int DATE_TYPE = 6;
    private static final int COMPARABLE_TYPE = 7;

    /**
     * Default constructor - Can only be accessed over the class
     */
    private GenericComparator() { }

    /**
     * Constructor - sets the sort by attribute. Descending is false.
     *
     * @param attribute
     */
    public GenericComparator(Attribute attribute) {
        this(attribute, false);
    }

    public GenericComparator(Attribute attribute, boolean descending)
    {
        this.attribute = attribute;
        this.descending = descending;

        initAccessorData();
    }

    /**
     * Caches the attribute data to decrease overhead.
     */
    private void initAccessorData()
    {
        // The comparison kind is fixed once here, so compare never re-inspects the attribute type.
        // Boolean, Integer and Double accept both the wrapper and the primitive class. A type that
        // matches no branch is rejected at construction with an AssertionException.
        attrAcc = attribute.getAccessor();
        Class attrType = attribute.getType();

        if (attrType == String.class)
        {
            initStringCompByLang();
            type = STRING_TYPE;
        }
        else if (isEncodedStringAtr(attrType))
        {
            initStringCompByLang();
            type = ENCODED_STRING_TYPE;
        }
        else if (attrType == Boolean.class || attrType == Boolean.TYPE)
        {
            type = BOOLEAN_TYPE;
        }
        else if (attrType == Integer.class || attrType == Integer.TYPE)
        {
            type = INTEGER_TYPE;
        }
        else if (attrType == Double.class || attrType == Double.TYPE)
        {
            type = DOUBLE_TYPE;
        }
        else if (attrType == Date.class)
        {
            type = DATE_TYPE;
        }
        else if (Comparable.class.isAssignableFrom(attrType))
            type = COMPARABLE_TYPE;
        else
        {
            throw new AssertionException("The GenericComparator object cannot compare " +
                                         attrType + " objects");
        }
    }

    /**
     * Obtains the session locale and sets a collator to compare strings.
     */
    private void initStringCompByLang()
    {
        // The locale and collator are captured once at construction, so a later change of session
        // locale does not affect an existing comparator.
        locale = IlSession.getSession().getLocale();
        collator = Collator.getInstance(locale);
    }

    /**
     * Checks if the attribute is an encoded string
     *
     * @param cls
     * @return boolean
     */
    private boolean isEncodedStringAtr(Class cls)
    {
        // True only for a nested class that is an EncodedString and whose enclosing class is an
        // OmsDomain.
        Class declCls = cls.getDeclaringClass();

        if (
            declCls != null &&
            EncodedStringType.EncodedString.class.isAssignableFrom(cls) &&
            OmsDomain.class.isAssignableFrom(declCls))
        {
            return true;
        }

        return false;
    }


    public int compare(Object o1, Object o2)
    {
        int res = 0;

        switch (type)
        {
            case STRING_TYPE :
                res = compareStringByLang(attrAcc.get(o1), attrAcc.get(o2));
                break;
            case ENCODED_STRING_TYPE :
                res = compareEncodedString(attrAcc.get(o1), attrAcc.get(o2));
                break;
            case BOOLEAN_TYPE:
                res = compareBoolean(attrAcc.getBoolean(o1), attrAcc.getBoolean(o2));
                break;
            case INTEGER_TYPE:
                res = Integer.compare(attrAcc.getInt(o1), attrAcc.getInt(o2));
                break;
            case DOUBLE_TYPE:
                // Double.compare puts -0.0 before 0.0 and NaN after every other value, unlike the
                // < operator.
                res = Double.compare(attrAcc.getDouble(o1), attrAcc.getDouble(o2));
                break;
            case DATE_TYPE:
                res = compareDate(o1, o2);
                break;
            case COMPARABLE_TYPE:
                res = compareUsingComparable((Comparable)attrAcc.get(o1), (Comparable)attrAcc.get(o2));
                break;
            default:
                throw new AssertionException("Problem: trying to compare unknown types");
        }

        // Descending order is produced by negating the ascending result, so every branch above
        // must return a sign that is correct for ascending.
        if (descending)
        {
            res = -res;
        }

        return res;
    }

    /**
     * Wrapper for the language sensitive string comparison
     *
     * @param o1
     * @param o2
     * @return int
     */
    private int compareStringByLang(Object o1, Object o2) {
        // Collator.compare(Object, Object) casts both arguments to String.
        return collator.compare(o1, o2);
    }

    /**
     * Compares between 2 encoded strings - transform the encoded string to a string according to the language
     *
     * @param o1 the encoded string for transforming
     * @param o2 the encoded string for transforming
     * @return int
     */
    private int compareEncodedString(Object o1, Object o2)
    {
        // Both values are decoded in the locale captured at construction and then collated, so the
        // order follows the displayed text rather than the code.
        String str1 = ((EncodedStringType.EncodedString)o1).getDecode(locale);
        String str2 = ((EncodedStringType.EncodedString)o2).getDecode(locale);

        return compareStringByLang(str1, str2);
    }

    /**
     * Compares between 2 boolean primitives according to the boolean attribute sort.
     *
     * @param b1
     * @param b2
     * @return int
     */
    private int compareBoolean(boolean b1, boolean b2)
    {
        // false sorts before true, so compareBoolean(false, true) is -1.
        if ((b1 && b2) || (!b1 && !b2))
            return 0;
        else
           return (b1 ? 1 : -1);
    }

    /**
     * Compares two dates, implements handling for null values
     *
     * @param o1 the first date
     * @param o2 the second date
     * @return the comparator value
     */
    private int compareDate(Object o1, Object o2)
    {
        Date d1 = (Date) attrAcc.get(o1);
        Date d2 = (Date) attrAcc.get(o2);

        // A null date sorts before any non-null date and equals another null. Nulls therefore come
        // first when ascending and last when descending.
        if (d1 != null && d2 != null)
            return d1.compareTo(d2);
        else
            return ((d1 == d2) ? 0 : ((d1 == null) ? -1 : 1));
    }

    private int compareUsingComparable(Comparable c1, Comparable c2)
    {
        return c1.compareTo(c2);
    }
}
