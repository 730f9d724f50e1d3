// Stand-in for the platform's lock manager (mellano.epi.lock): write locks held by owners (sessions), with wait time-outs.
package mellano.epi.lock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.session.EpiSession;
import mellano.epi.session.EpiSessionContext;

public class LockManager {

	LockManager() {
	}

	/** A key for the lockable made of its class and the given key (e.g. its primary key). */
	public byte[] marshalKey(Lockable lockable, Object key) throws LockException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeUTF(lockable.getClass().getName());
				out.writeObject(key instanceof Serializable || key == null ? key
						: String.valueOf(key).getBytes(StandardCharsets.UTF_8));
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new LockException("cannot marshal the key " + key + " of " + lockable.getClass().getName(), e);
		}
	}

	/** A lock object for the lockable (the lock state itself is kept by this manager). */
	public Lock createLock(Lockable lockable) {
		return new Lock(LockTable.keyOf(lockable), lockable.getClass().getName());
	}

	/**
	 * Locks the object, or all objects of the collection at once, for the owner; waits up to
	 * waitMillis while another owner holds one of them, then throws LockNotAvailableException.
	 */
	public void lock(Object owner, Object objOrCollection, LockType type, long waitMillis) throws LockException {
		LockTable.table.acquire(owner, objOrCollection, false, waitMillis);
	}

	/** Releases the owner's write locks of the object or of the collection's objects. */
	public void unlock(Object owner, Object objOrCollection, LockType type) {
		LockTable.table.release(owner, objOrCollection, true, false);
	}

	/** Releases every write lock of the owner. */
	public void unlockAll(Object owner) {
		LockTable.table.releaseAll(owner, true, false);
	}

	public boolean isLocked(Object obj) {
		return LockTable.table.writeOwner(obj) != null;
	}

	public boolean isOwner(Object owner, Object obj) {
		Object o = LockTable.table.writeOwner(obj);
		return o != null && o == owner;
	}

	/** The session holding the write lock, or null. */
	public EpiSessionContext getWriteOwner(Object obj) {
		Object o = LockTable.table.writeOwner(obj);
		return o instanceof EpiSessionContext ? (EpiSessionContext) o : null;
	}

	public EpiSessionContext[] getWriteOwners(Object obj) {
		EpiSessionContext s = getWriteOwner(obj);
		return s == null ? new EpiSessionContext[0] : new EpiSessionContext[] { s };
	}

	/**
	 * The write owner, as a serializable RemoteLockOwner when asRemoteOwner (built by the session
	 * with showCurrentThread and showAllLocks); null when unlocked or held by a non-session owner.
	 */
	public EpiSession getLockOwner(Object obj, boolean showCurrentThread, boolean showAllLocks, boolean asRemoteOwner) {
		return owner(LockTable.table.writeOwner(obj), showCurrentThread, showAllLocks, asRemoteOwner);
	}

	static EpiSession owner(Object o, boolean showCurrentThread, boolean showAllLocks, boolean asRemoteOwner) {
		if (o instanceof EpiSessionContext && asRemoteOwner) {
			return ((EpiSessionContext) o).getRemoteLockOwner(showCurrentThread, showAllLocks);
		}
		return o instanceof EpiSession ? (EpiSession) o : null;
	}

	static List<EpiSession> owners(List<Object> l, boolean showCurrentThread, boolean showAllLocks, boolean asRemoteOwner) {
		List<EpiSession> out = new ArrayList<>();
		for (Object o : l) {
			EpiSession s = owner(o, showCurrentThread, showAllLocks, asRemoteOwner);
			if (s != null) {
				out.add(s);
			}
		}
		return out;
	}
}
