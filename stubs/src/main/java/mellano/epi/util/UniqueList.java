// Stand-in for the platform's UniqueList (mellano.epi.util): a ListSet kept in insertion order.
package mellano.epi.util;

import java.util.ArrayList;
import java.util.Collection;

/** An ArrayList (callers cast it to one) that holds each element once. */
public class UniqueList<E> extends ArrayList<E> implements ListSet<E> {

	public UniqueList() {
	}

	public UniqueList(int initialCapacity) {
		super(Math.max(0, initialCapacity));
	}

	public UniqueList(Collection<? extends E> c) {
		super(c == null ? 0 : c.size());
		if (c != null) {
			addAll(c);
		}
	}

	/** Hook for subclasses that restrict the elements. */
	protected void checkElement(Object o) {
	}

	@Override
	public int lastIndexOf(Object o) {
		return indexOf(o);
	}

	@Override
	public boolean add(E e) {
		checkElement(e);
		if (contains(e)) {
			return false;
		}
		return super.add(e);
	}

	/** An element already held is left where it is. */
	@Override
	public void add(int index, E e) {
		checkElement(e);
		if (contains(e)) {
			return;
		}
		super.add(index, e);
	}

	/** Replacing with an element held at another position removes that other occurrence. */
	@Override
	public E set(int index, E e) {
		checkElement(e);
		int other = indexOf(e);
		E old = super.set(index, e);
		if (other != -1 && other != index) {
			super.remove(other);
		}
		return old;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean changed = false;
		for (E e : c) {
			changed |= add(e);
		}
		return changed;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		boolean changed = false;
		for (E e : c) {
			if (!contains(e)) {
				add(index++, e);
				changed = true;
			}
		}
		return changed;
	}
}
