// Stand-in for the platform's ProtectableCollection (mellano.epi.util): a writable copy that never changes its source.
package mellano.epi.util;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * Its iterators walk the elements held when they were made, so the collection may be changed
 * (also through remove(Object)) while it is iterated; their remove() removes from the collection.
 */
public class ProtectableCollection<E> extends AbstractList<E> implements RandomAccess, Serializable {

	private final ArrayList<E> data;

	public ProtectableCollection(Collection<? extends E> source) {
		data = source == null ? new ArrayList<>() : new ArrayList<>(source);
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
	public void add(int index, E e) {
		modCount++;
		data.add(index, e);
	}

	@Override
	public E set(int index, E e) {
		return data.set(index, e);
	}

	@Override
	public E remove(int index) {
		modCount++;
		return data.remove(index);
	}

	@Override
	public void clear() {
		modCount++;
		data.clear();
	}

	@Override
	public Iterator<E> iterator() {
		final Object[] snapshot = data.toArray();
		return new Iterator<E>() {
			private int next = 0;
			private boolean canRemove = false;

			@Override
			public boolean hasNext() {
				return next < snapshot.length;
			}

			@Override
			@SuppressWarnings("unchecked")
			public E next() {
				if (next >= snapshot.length) {
					throw new NoSuchElementException();
				}
				canRemove = true;
				return (E) snapshot[next++];
			}

			@Override
			public void remove() {
				if (!canRemove) {
					throw new IllegalStateException();
				}
				canRemove = false;
				Object last = snapshot[next - 1];
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i) == last) {
						ProtectableCollection.this.remove(i);
						return;
					}
				}
				ProtectableCollection.this.remove(last);
			}
		};
	}
}
