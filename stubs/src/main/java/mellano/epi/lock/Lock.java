// Stand-in for the platform's lock of one lockable key (mellano.epi.lock): its write owner and its shared owners.
package mellano.epi.lock;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Lock {

	private final Object key;
	private final String description;
	Object writeOwner;
	final Set<Object> sharedOwners = new LinkedHashSet<>();

	Lock(Object key, String description) {
		this.key = key;
		this.description = description;
	}

	Object getKey() {
		return key;
	}

	/** Whether owners other than the given one hold this lock. */
	boolean isHeldByOther(Object owner) {
		if (writeOwner != null && writeOwner != owner) {
			return true;
		}
		for (Object o : sharedOwners) {
			if (o != owner) {
				return true;
			}
		}
		return false;
	}

	boolean isFree() {
		return writeOwner == null && sharedOwners.isEmpty();
	}

	/** All owners: the write owner first. */
	List<Object> getOwners() {
		synchronized (LockTable.table) {
			List<Object> l = new ArrayList<>();
			if (writeOwner != null) {
				l.add(writeOwner);
			}
			for (Object o : sharedOwners) {
				if (!l.contains(o)) {
					l.add(o);
				}
			}
			return l;
		}
	}

	@Override
	public String toString() {
		return "lock of " + description;
	}
}
