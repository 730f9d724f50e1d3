// Stand-in for the platform's ProtectableList (mellano.epi.util): a writable list copy that never changes its source.
package mellano.epi.util;

import java.util.Collection;

public class ProtectableList<E> extends ProtectableCollection<E> {

	public ProtectableList(Collection<? extends E> source) {
		super(source);
	}

	/** The source is copied in either case, so it is never changed through this list. */
	public ProtectableList(Collection<? extends E> source, boolean protect) {
		super(source);
	}
}
