// Stand-in for the platform's TypedList (mellano.epi.util): a list whose elements are of one class.
package mellano.epi.util;

import java.util.ArrayList;
import java.util.Collection;

public class TypedList<E> extends ArrayList<E> implements TypedCollection<E> {

	private final Class contentType;

	public TypedList(Class contentType) {
		this.contentType = TypeCheck.of(contentType);
	}

	@Override
	public Class getContentType() {
		return contentType;
	}

	@Override
	public boolean add(E e) {
		TypeCheck.check(contentType, e);
		return super.add(e);
	}

	@Override
	public void add(int index, E e) {
		TypeCheck.check(contentType, e);
		super.add(index, e);
	}

	@Override
	public E set(int index, E e) {
		TypeCheck.check(contentType, e);
		return super.set(index, e);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		for (Object o : c) {
			TypeCheck.check(contentType, o);
		}
		return super.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		for (Object o : c) {
			TypeCheck.check(contentType, o);
		}
		return super.addAll(index, c);
	}
}
