// Stand-in for the platform's TypedSet (mellano.epi.util): a set, in insertion order, whose elements are of one class.
package mellano.epi.util;

import java.util.LinkedHashSet;

public class TypedSet<E> extends LinkedHashSet<E> implements TypedCollection<E> {

	private final Class contentType;

	public TypedSet(Class contentType) {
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
}
