// Stand-in for the process engine's locking strategy (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.Collection;

public interface Locker
{
    void lockRootProcInst(ProcInst rootProcInst, LockReason reason);

    void unlockRootProcInst(ProcInst rootProcInst, LockReason reason);

    /** Locks the objects of the collection, needed to work on the given object. */
    void lockCollection(BpmLockable lockedObj, Collection others, MultiLockReason reason);
}
