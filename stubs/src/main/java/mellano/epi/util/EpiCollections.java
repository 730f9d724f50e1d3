// Stand-in for the platform's collection helpers (mellano.epi.util), written from the project's calls.
package mellano.epi.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class EpiCollections {

	/** An empty ListSet that refuses every change. */
	public static final ListSet EMPTY_LISTSET = new UnmodifiableListSet(new UniqueList());

	private EpiCollections() {
	}

	/** A read-only view of the given ListSet. */
	public static ListSet unmodifiableListSet(ListSet s) {
		if (s == null || s instanceof UnmodifiableListSet) {
			return s;
		}
		return new UnmodifiableListSet(s);
	}

	/** A new ListSet holding only o. */
	public static ListSet singletonListSet(Object o) {
		ListSet s = new UniqueList(1);
		s.add(o);
		return s;
	}

	/** A new TypedList of the given class holding only o. */
	public static List singletonTypedList(Class type, Object o) {
		List l = new TypedList(type);
		l.add(o);
		return l;
	}

	/** A new TypedListSet of the given class holding only o. */
	public static ListSet singletonTypedListSet(Class type, Object o) {
		ListSet s = new TypedListSet(type);
		s.add(o);
		return s;
	}

	private static final class UnmodifiableListSet<E> extends java.util.AbstractList<E>
			implements ListSet<E>, java.io.Serializable {
		private final ListSet<E> s;

		UnmodifiableListSet(ListSet<E> s) {
			this.s = s;
		}

		@Override
		public E get(int index) {
			return s.get(index);
		}

		@Override
		public int size() {
			return s.size();
		}

		@Override
		public boolean contains(Object o) {
			return s.contains(o);
		}

		@Override
		public boolean containsAll(Collection<?> c) {
			return s.containsAll(c);
		}

		@Override
		public Iterator<E> iterator() {
			final Iterator<E> it = s.iterator();
			return new Iterator<E>() {
				public boolean hasNext() {
					return it.hasNext();
				}

				public E next() {
					return it.next();
				}
			};
		}
	}
}
