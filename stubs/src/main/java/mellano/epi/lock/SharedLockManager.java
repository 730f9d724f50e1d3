// Stand-in for the platform's shared lock manager (mellano.epi.lock): transaction locks of sessions, in the same table as write locks.
package mellano.epi.lock;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import mellano.epi.session.EpiSession;
import mellano.epi.session.EpiSessionContext;

public class SharedLockManager {

	SharedLockManager() {
	}

	/**
	 * Locks all objects at once for the session (waiting up to waitMillis while another owner
	 * holds one) and adds them to the session's shared locks.
	 */
	public void sharedLock(EpiSessionContext session, Collection objs, long waitMillis) throws LockException {
		LockTable.table.acquire(session, objs, true, waitMillis);
		session.getSharedLocks().addAll(LockTable.objects(objs));
	}

	/** Releases every shared lock of the session. */
	public void sharedUnlockAll(EpiSessionContext session) {
		LockTable.table.releaseAll(session, false, true);
		session.getSharedLocks().clear();
	}

	/** The sessions holding a shared lock of the object (see LockManager.getLockOwner for the flags). */
	public Set<EpiSession> getLockOwners(Object obj, boolean showCurrentThread, boolean showAllLocks, boolean asRemoteOwner) {
		return new LinkedHashSet<>(LockManager.owners(LockTable.table.sharedOwners(obj), showCurrentThread,
				showAllLocks, asRemoteOwner));
	}
}
