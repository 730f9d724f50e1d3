// Stand-in for the platform's base of enumerated domains (mellano.epi.domains): canonical coded values with decodes per locale.
package mellano.epi.domains;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import mellano.epi.error.AssertionException;

/**
 * A domain holds one value object (of getValueClass()) per code, so values compare with ==.
 * The hook init() fills the domain; it runs before the first use of the values, and again on a
 * later use as long as a run added nothing (e.g. while the database is not reachable yet).
 */
public abstract class EncodedStringType {

	private static final Map<Class, EncodedStringType> instances = new ConcurrentHashMap<>();

	/** The values in the order they were added; reading it first runs init(). */
	protected List possibleValues = new Values();

	private final String name;
	private final Map<Locale, Map<Integer, String>> decodes = new HashMap<>();
	private final Map<String, EncodedString> codeIndex = new HashMap<>();
	private int indexedCount;
	private EncodedString defaultValue;
	private boolean initialized;
	private boolean initRunning;
	private int changes;

	protected EncodedStringType() {
		this(null);
	}

	protected EncodedStringType(String name) {
		this.name = name;
		instances.putIfAbsent(getClass(), this);
	}

	/** The domain of the given type class (the first one created), or null. */
	public static EncodedStringType getInstanceByType(Class typeClass) {
		return typeClass == null ? null : instances.get(typeClass);
	}

	/**
	 * The value of the code in the domain of the given value class (the domain is the class's
	 * declaring class, or a domain whose value class it is).
	 */
	public static EncodedString findByCode(Class valueClass, String code) {
		EncodedStringType t = null;
		Class typeClass = valueClass.getDeclaringClass();
		if (typeClass != null) {
			try {
				Class.forName(typeClass.getName(), true, typeClass.getClassLoader());
			} catch (ClassNotFoundException e) {
				// not loadable: looked up among the domains below
			}
			t = getInstanceByType(typeClass);
		}
		if (t == null) {
			for (EncodedStringType d : instances.values()) {
				if (d.getValueClass() == valueClass) {
					t = d;
					break;
				}
			}
		}
		if (t == null) {
			throw new NoSuchElementException("no domain of " + valueClass.getName());
		}
		return t.findByCode(code);
	}

	/** The class of the value objects; it needs a public no-arg constructor. */
	protected abstract Class getValueClass();

	/** The domain name: the one given to the constructor, else the simple name of the value class. */
	protected String getTypeName() {
		if (name != null) {
			return name;
		}
		Class c = getValueClass();
		return c == null ? getClass().getSimpleName() : c.getSimpleName();
	}

	/** Hook that fills the domain with addCode / addDecode / setDefaultValue. */
	protected void init() {
	}

	/** Runs init() unless done; skipped inside the domain's own synchronized work (init itself, addCode). */
	private void ensureInit() {
		if (Thread.holdsLock(this)) {
			return;
		}
		synchronized (this) {
			if (initialized || initRunning) {
				return;
			}
			initRunning = true;
			int before = changes;
			try {
				init();
			} finally {
				initRunning = false;
				if (changes != before) {
					initialized = true;
				}
			}
		}
	}

	/** The value of the code, created from the value class when the domain lacks it. */
	public synchronized EncodedString addCode(String code) {
		EncodedString es = lookup(code);
		if (es != null) {
			return es;
		}
		try {
			es = (EncodedString) getValueClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new AssertionException("cannot create a value of " + getValueClass(), e);
		}
		es.init(code, this, ((Values) possibleValues).raw().size());
		possibleValues.add(es);
		changes++;
		return es;
	}

	/** Sets the decode of the value in the given locale. */
	protected synchronized void addDecode(EncodedString value, Locale locale, String decode) {
		decodes.computeIfAbsent(locale, l -> new HashMap<>()).put(value.index, decode);
		changes++;
	}

	public synchronized void setDefaultValue(EncodedString value) {
		defaultValue = value;
		changes++;
	}

	public EncodedString getDefaultValue() {
		ensureInit();
		return defaultValue;
	}

	private synchronized EncodedString lookup(String code) {
		List values = ((Values) possibleValues).raw();
		if (indexedCount != values.size()) {
			codeIndex.clear();
			for (Object o : values) {
				EncodedString es = (EncodedString) o;
				codeIndex.putIfAbsent(es.code, es);
			}
			indexedCount = values.size();
		}
		return codeIndex.get(code);
	}

	/** The value of the code; NoSuchElementException when the domain lacks it. */
	public EncodedString findByCode(String code) {
		ensureInit();
		EncodedString es = lookup(code);
		if (es == null) {
			throw new NoSuchElementException("no code " + code + " in domain " + getTypeName());
		}
		return es;
	}

	/** The value whose decode in the locale is the given text; NoSuchElementException when none. */
	public EncodedString findByDecode(Locale locale, String decode) {
		ensureInit();
		for (Object o : snapshot()) {
			EncodedString es = (EncodedString) o;
			String d = es.getDecode(locale);
			if (d != null && d.equals(decode)) {
				return es;
			}
		}
		throw new NoSuchElementException("no decode " + decode + " in domain " + getTypeName() + " for " + locale);
	}

	/** The values of the domain. */
	public Iterator iterator() {
		ensureInit();
		return Collections.unmodifiableList(snapshot()).iterator();
	}

	private synchronized List snapshot() {
		return new ArrayList(((Values) possibleValues).raw());
	}

	/** The decodes in the locale, in the order of the values; null when the locale has none. */
	public List getDecodes(Locale locale) {
		ensureInit();
		synchronized (this) {
			Map<Integer, String> m = decodes.get(locale);
			if (m == null) {
				return null;
			}
			List out = new ArrayList();
			for (Object o : ((Values) possibleValues).raw()) {
				out.add(m.get(((EncodedString) o).index));
			}
			return out;
		}
	}

	/** Sets the decodes in the locale, given in the order of the values. */
	public void setDecodes(Locale locale, List list) {
		ensureInit();
		synchronized (this) {
			setDecodesNow(locale, list);
		}
	}

	private void setDecodesNow(Locale locale, List list) {
		List values = ((Values) possibleValues).raw();
		Map<Integer, String> m = new HashMap<>();
		for (int i = 0; i < values.size() && list != null && i < list.size(); i++) {
			m.put(((EncodedString) values.get(i)).index, (String) list.get(i));
		}
		decodes.put(locale, m);
		changes++;
	}

	String decodeOf(EncodedString es, Locale locale) {
		ensureInit();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		synchronized (this) {
			Map<Integer, String> m = decodes.get(locale);
			String d = m == null ? null : m.get(es.index);
			if (d == null && locale.getCountry().length() + locale.getVariant().length() > 0) {
				m = decodes.get(new Locale(locale.getLanguage()));
				d = m == null ? null : m.get(es.index);
			}
			return d;
		}
	}

	/** The list of values: every read first runs the domain's init(). */
	private final class Values extends ArrayList {

		List raw() {
			return new RawView();
		}

		private final class RawView extends java.util.AbstractList {
			public Object get(int i) {
				return Values.super.get(i);
			}

			public int size() {
				return Values.super.size();
			}
		}

		@Override
		public int size() {
			ensureInit();
			return super.size();
		}

		@Override
		public boolean isEmpty() {
			ensureInit();
			return super.isEmpty();
		}

		@Override
		public Object get(int index) {
			ensureInit();
			return super.get(index);
		}

		@Override
		public boolean contains(Object o) {
			ensureInit();
			return super.contains(o);
		}

		@Override
		public int indexOf(Object o) {
			ensureInit();
			return super.indexOf(o);
		}

		@Override
		public Iterator iterator() {
			ensureInit();
			return super.iterator();
		}

		@Override
		public Object[] toArray() {
			ensureInit();
			return super.toArray();
		}

		@Override
		public Object[] toArray(Object[] a) {
			ensureInit();
			return super.toArray(a);
		}
	}

	/** A value of a domain: its code, its decodes per locale and its domain. */
	public static class EncodedString implements Comparable, Serializable {

		private String code;
		private transient EncodedStringType type;
		private Class typeClass;
		private int index;

		public EncodedString() {
		}

		/** Called once by the domain that creates the value. */
		public void init(String code, EncodedStringType type, int index) {
			this.code = code;
			this.type = type;
			this.typeClass = type == null ? null : type.getClass();
			this.index = index;
		}

		public String getCode() {
			return code;
		}

		public EncodedStringType getType() {
			return type;
		}

		/** The decode in the locale (or in its language), or null. */
		public String getDecode(Locale locale) {
			return type == null ? null : type.decodeOf(this, locale);
		}

		/** Values of one domain compare by their order in it, others by code. */
		public int compareTo(Object o) {
			EncodedString other = (EncodedString) o;
			if (other.type == type && type != null) {
				return Integer.compare(index, other.index);
			}
			return String.valueOf(code).compareTo(String.valueOf(other.code));
		}

		/** A deserialized value is replaced by the domain's own value of the code. */
		protected Object readResolve() throws ObjectStreamException {
			EncodedStringType t = null;
			if (typeClass != null) {
				try {
					Class.forName(typeClass.getName(), true, typeClass.getClassLoader());
				} catch (ClassNotFoundException e) {
					return this;
				}
				t = getInstanceByType(typeClass);
			}
			if (t != null) {
				EncodedString es = t.lookup(code);
				if (es != null) {
					return es;
				}
			}
			return this;
		}

		@Override
		public String toString() {
			return code;
		}
	}
}
