// Stand-in for the platform's ProtectableListSet (mellano.epi.util): a writable ListSet copy that never changes its source.
package mellano.epi.util;

import java.util.Collection;

public class ProtectableListSet<E> extends ProtectableCollection<E> implements ListSet<E> {

	public ProtectableListSet(Collection<? extends E> source) {
		super(null);
		if (source != null) {
			addAll(source);
		}
	}

	/** The source is copied in either case, so it is never changed through this set. */
	public ProtectableListSet(Collection<? extends E> source, boolean protect) {
		this(source);
	}

	@Override
	public boolean add(E e) {
		if (contains(e)) {
			return false;
		}
		return super.add(e);
	}

	/** An element already held is left where it is. */
	@Override
	public void add(int index, E e) {
		if (!contains(e)) {
			super.add(index, e);
		}
	}

	/** Replacing with an element held at another position removes that other occurrence. */
	@Override
	public E set(int index, E e) {
		int other = indexOf(e);
		E old = super.set(index, e);
		if (other != -1 && other != index) {
			remove(other);
		}
		return old;
	}
}
