// Stand-in for the platform's attribute accessor (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Reads and writes one attribute of an object through its get/set methods. */
public class AttributeAccessor {
    private final Attribute atr;

    AttributeAccessor(Attribute atr) {
        this.atr = atr;
    }

    public static Collection findAttributes(Class cls) {
        List res = new ArrayList();
        for (Attribute a : Attribute.getAttributes(cls)) res.add(a.getAccessor());
        return res;
    }

    public String getName() {
        return atr.getName();
    }

    public Class getDeclaringClass() {
        return atr.getDeclaringClass();
    }

    public Class getType() {
        return atr.getType();
    }

    public boolean isPrimitive() {
        return atr.getType().isPrimitive();
    }

    public boolean isObject() {
        return !atr.getType().isPrimitive();
    }

    public Object get(Object obj) {
        return invoke(atr.getGetter(), obj);
    }

    public void set(Object obj, Object val) {
        Class t = atr.getType();
        if (val == null && t.isPrimitive()) val = zero(t);
        invoke(atr.getSetter(), obj, val);
    }

    /** Sets the attribute to its unknown value (null, zero or false) and marks it undetermined. */
    public void setToUnknown(Object obj) {
        set(obj, null);
        if (obj instanceof AttributeStatus) ((AttributeStatus) obj).setUndetermined(atr);
    }

    static Object zero(Class t) {
        if (t == boolean.class) return Boolean.FALSE;
        if (t == char.class) return Character.valueOf((char) 0);
        if (t == byte.class) return Byte.valueOf((byte) 0);
        if (t == short.class) return Short.valueOf((short) 0);
        if (t == int.class) return Integer.valueOf(0);
        if (t == long.class) return Long.valueOf(0L);
        if (t == float.class) return Float.valueOf(0f);
        if (t == double.class) return Double.valueOf(0d);
        return null;
    }

    private static Object invoke(Method m, Object obj, Object... args) {
        try {
            return m.invoke(obj, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new IllegalStateException(t);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(m + " " + Arrays.toString(args), e);
        }
    }

    private Number num(Object obj) {
        Object v = get(obj);
        if (v instanceof Character) return Integer.valueOf((Character) v);
        return v == null ? Integer.valueOf(0) : (Number) v;
    }

    public boolean getBoolean(Object obj) {
        Object v = get(obj);
        return v != null && ((Boolean) v).booleanValue();
    }

    public int getInt(Object obj) { return num(obj).intValue(); }

    public long getLong(Object obj) { return num(obj).longValue(); }

    public double getDouble(Object obj) { return num(obj).doubleValue(); }

    public float getFloat(Object obj) { return num(obj).floatValue(); }

    public short getShort(Object obj) { return num(obj).shortValue(); }

    public byte getByte(Object obj) { return num(obj).byteValue(); }

    public char getChar(Object obj) {
        Object v = get(obj);
        return v == null ? (char) 0 : ((Character) v).charValue();
    }

    public void setBoolean(Object obj, boolean v) { set(obj, Boolean.valueOf(v)); }

    public void setInt(Object obj, int v) { set(obj, convert(v)); }

    public void setLong(Object obj, long v) { set(obj, convert(v)); }

    public void setDouble(Object obj, double v) { set(obj, convert(v)); }

    public void setFloat(Object obj, float v) { set(obj, convert(v)); }

    public void setShort(Object obj, short v) { set(obj, convert(v)); }

    public void setByte(Object obj, byte v) { set(obj, convert(v)); }

    public void setChar(Object obj, char v) { set(obj, Character.valueOf(v)); }

    private Object convert(Number n) {
        return convertValue(n, atr.getType());
    }

    /** Converts a number to the wrapper of the given type; other values are returned as they are. */
    public static Object convertValue(Object v, Class t) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (t == int.class || t == Integer.class) return Integer.valueOf(n.intValue());
        if (t == long.class || t == Long.class) return Long.valueOf(n.longValue());
        if (t == double.class || t == Double.class) return Double.valueOf(n.doubleValue());
        if (t == float.class || t == Float.class) return Float.valueOf(n.floatValue());
        if (t == short.class || t == Short.class) return Short.valueOf(n.shortValue());
        if (t == byte.class || t == Byte.class) return Byte.valueOf(n.byteValue());
        if (t == java.math.BigDecimal.class && !(v instanceof java.math.BigDecimal)) return new java.math.BigDecimal(n.toString());
        return v;
    }

    public String toString() {
        return atr.toString();
    }
}
