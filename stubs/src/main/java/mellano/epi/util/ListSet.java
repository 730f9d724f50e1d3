// Stand-in for the platform's ListSet (mellano.epi.util): an ordered list that holds each element once.
package mellano.epi.util;

import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

public interface ListSet<E> extends List<E>, Set<E> {

	@Override
	default Spliterator<E> spliterator() {
		return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.DISTINCT);
	}
}
