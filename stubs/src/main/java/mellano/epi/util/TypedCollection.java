// Stand-in for the platform's TypedCollection (mellano.epi.util): a collection that accepts one element class.
package mellano.epi.util;

import java.util.Collection;

public interface TypedCollection<E> extends Collection<E> {

	/** The class every element must be an instance of. */
	Class getContentType();
}
