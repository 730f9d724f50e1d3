// Stand-in for the platform's UniqueList (mellano.epi.util): a ListSet kept in insertion order.
package mellano.epi.util;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.RandomAccess;

public class UniqueList<E> extends AbstractList<E> implements ListSet<E>, RandomAccess, Serializable {

	private final ArrayList<E> data;

	public UniqueList() {
		data = new ArrayList<>();
	}

	public UniqueList(int initialCapacity) {
		data = new ArrayList<>(Math.max(0, initialCapacity));
	}

	public UniqueList(Collection<? extends E> c) {
		data = new ArrayList<>(c == null ? 0 : c.size());
		if (c != null) {
			addAll(c);
		}
	}

	/** Hook for subclasses that restrict the elements. */
	protected void checkElement(Object o) {
	}

	@Override
	public E get(int index) {
		return data.get(index);
	}

	@Override
	public int size() {
		return data.size();
	}

	@Override
	public boolean contains(Object o) {
		return data.contains(o);
	}

	@Override
	public int indexOf(Object o) {
		return data.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return data.indexOf(o);
	}

	@Override
	public boolean add(E e) {
		checkElement(e);
		if (data.contains(e)) {
			return false;
		}
		modCount++;
		return data.add(e);
	}

	/** An element already held is left where it is. */
	@Override
	public void add(int index, E e) {
		checkElement(e);
		if (data.contains(e)) {
			return;
		}
		modCount++;
		data.add(index, e);
	}

	/** Replacing with an element held at another position removes that other occurrence. */
	@Override
	public E set(int index, E e) {
		checkElement(e);
		int other = data.indexOf(e);
		E old = data.set(index, e);
		if (other != -1 && other != index) {
			modCount++;
			data.remove(other);
		}
		return old;
	}

	@Override
	public E remove(int index) {
		modCount++;
		return data.remove(index);
	}

	@Override
	public boolean remove(Object o) {
		modCount++;
		return data.remove(o);
	}

	@Override
	public void clear() {
		modCount++;
		data.clear();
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
