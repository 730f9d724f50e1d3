// The lock table behind the platform's lock managers stand-in (mellano.epi.lock): keys to locks, owners to their locks, waits.
package mellano.epi.lock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mellano.epi.session.EpiSessionContext;

/**
 * One lock per key. A write lock and the shared locks of a key exclude every other owner; an
 * owner may take both kinds, and again. Requests for several objects take all or none. Locks of
 * owners whose session has ended are dropped when they are in the way.
 */
final class LockTable {

	static final LockTable table = new LockTable();

	private final Map<Object, Lock> locks = new HashMap<>();
	private final Map<Object, Set<Lock>> byOwner = new IdentityHashMap<>();

	private LockTable() {
	}

	/** The key of a marshalled key: compared by content. */
	private static final class BytesKey {
		private final byte[] b;

		BytesKey(byte[] b) {
			this.b = b;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof BytesKey && Arrays.equals(b, ((BytesKey) o).b);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(b);
		}
	}

	static Object keyOf(Object o) {
		if (o instanceof Lockable) {
			byte[] k = ((Lockable) o).getMarshalledKey();
			if (k != null) {
				return new BytesKey(k);
			}
		}
		return o;
	}

	/** The non-null elements of a collection, or the object itself. */
	static List<Object> objects(Object objOrCollection) {
		List<Object> l = new ArrayList<>();
		if (objOrCollection instanceof Collection) {
			for (Object o : new ArrayList<Object>((Collection) objOrCollection)) {
				if (o != null) {
					l.add(o);
				}
			}
		} else if (objOrCollection != null) {
			l.add(objOrCollection);
		}
		return l;
	}

	private static boolean isDead(Object owner) {
		return owner instanceof EpiSessionContext && ((EpiSessionContext) owner).isTerminated();
	}

	private void dropDeadOwners(Lock l) {
		List<Object> dead = new ArrayList<>();
		if (isDead(l.writeOwner)) {
			dead.add(l.writeOwner);
		}
		for (Object o : l.sharedOwners) {
			if (isDead(o)) {
				dead.add(o);
			}
		}
		for (Object o : dead) {
			releaseAll(o, true, true);
		}
	}

	synchronized void acquire(Object owner, Object objOrCollection, boolean shared, long waitMillis)
			throws LockNotAvailableException {
		if (owner == null) {
			throw new mellano.epi.error.EpiIllegalArgumentException("a lock needs an owner");
		}
		List<Object> objs = objects(objOrCollection);
		long deadline = System.currentTimeMillis() + Math.max(0, waitMillis);
		while (true) {
			Object blockedOn = null;
			Lock blocking = null;
			for (Object o : objs) {
				Lock l = locks.get(keyOf(o));
				if (l != null) {
					dropDeadOwners(l);
					if (l.isHeldByOther(owner)) {
						blockedOn = o;
						blocking = l;
						break;
					}
				}
			}
			if (blocking == null) {
				for (Object o : objs) {
					Object key = keyOf(o);
					Lock l = locks.computeIfAbsent(key, k -> new Lock(k, String.valueOf(o)));
					if (shared) {
						l.sharedOwners.add(owner);
					} else {
						l.writeOwner = owner;
					}
					byOwner.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(l);
				}
				return;
			}
			long rest = deadline - System.currentTimeMillis();
			if (rest <= 0) {
				throw new LockNotAvailableException(blockedOn + " is locked by " + blocking.getOwners());
			}
			try {
				// woken by releases; at least every second, to notice owners whose session ended
				wait(Math.min(rest, 1000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new LockNotAvailableException("interrupted while waiting for the lock of " + blockedOn);
			}
		}
	}

	private void release(Object owner, Lock l, boolean write, boolean shared) {
		if (write && l.writeOwner == owner) {
			l.writeOwner = null;
		}
		if (shared) {
			l.sharedOwners.remove(owner);
		}
		if (l.writeOwner != owner && !l.sharedOwners.contains(owner)) {
			Set<Lock> s = byOwner.get(owner);
			if (s != null) {
				s.remove(l);
				if (s.isEmpty()) {
					byOwner.remove(owner);
				}
			}
		}
		if (l.isFree()) {
			locks.remove(l.getKey());
		}
	}

	synchronized void release(Object owner, Object objOrCollection, boolean write, boolean shared) {
		for (Object o : objects(objOrCollection)) {
			Lock l = locks.get(keyOf(o));
			if (l != null) {
				release(owner, l, write, shared);
			}
		}
		notifyAll();
	}

	synchronized void releaseAll(Object owner, boolean write, boolean shared) {
		Set<Lock> s = byOwner.get(owner);
		if (s != null) {
			for (Lock l : new ArrayList<>(s)) {
				release(owner, l, write, shared);
			}
		}
		notifyAll();
	}

	synchronized Object writeOwner(Object obj) {
		Lock l = locks.get(keyOf(obj));
		if (l == null) {
			return null;
		}
		dropDeadOwners(l);
		return l.writeOwner;
	}

	synchronized List<Object> sharedOwners(Object obj) {
		Lock l = locks.get(keyOf(obj));
		if (l == null) {
			return Collections.emptyList();
		}
		dropDeadOwners(l);
		return new ArrayList<>(l.sharedOwners);
	}
}
