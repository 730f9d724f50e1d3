// Stand-in for the platform's TypedListSet (mellano.epi.util): a ListSet whose elements are of one class.
package mellano.epi.util;

import java.util.Collection;

public class TypedListSet<E> extends UniqueList<E> implements TypedCollection<E> {

	private final Class contentType;

	public TypedListSet(Class contentType) {
		this.contentType = TypeCheck.of(contentType);
	}

	public TypedListSet(Class contentType, Collection<? extends E> c) {
		this(contentType);
		if (c != null) {
			addAll(c);
		}
	}

	@Override
	protected void checkElement(Object o) {
		TypeCheck.check(contentType, o);
	}

	@Override
	public Class getContentType() {
		return contentType;
	}

	/** A new TypedListSet of the same class holding the same elements. */
	public TypedListSet<E> duplicate() {
		return new TypedListSet<>(contentType, this);
	}
}
